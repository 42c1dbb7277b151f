/*
 * Lets Hilt supply a single VehicleApi for the whole app, which Retrofit generates from the
 * interface using the injected Retrofit instance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object VehicleApiModule{

    @Provides
    @Singleton
    fun provideVehicleApi(retrofit: Retrofit): VehicleApi = retrofit.create(VehicleApi::class.java)
}
