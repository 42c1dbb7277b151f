/*
 * Hilt module that turns the injected Retrofit into a singleton BeaconApi; resolving it needs a
 * Retrofit binding in the singleton component.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@InstallIn(SingletonComponent::class)
@Module
object BeaconApiModule {
    @Provides
    @Singleton
    fun provideBeaconApi(retrofit: Retrofit): BeaconApi {
        return retrofit.create(BeaconApi::class.java)
    }
}
