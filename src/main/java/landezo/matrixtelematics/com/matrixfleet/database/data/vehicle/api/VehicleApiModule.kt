package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object VehicleApiModule{

    /**
     * Retrofit builds one implementation of VehicleApi per graph, reused by every injection.
     */
    @Provides
    @Singleton
    fun provideVehicleApi(retrofit: Retrofit): VehicleApi = retrofit.create(VehicleApi::class.java)
}
