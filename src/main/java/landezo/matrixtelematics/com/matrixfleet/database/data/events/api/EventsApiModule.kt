/*
 * Hilt module that creates one EventsApi for the singleton scope from the injected Retrofit, so
 * that instance's base URL and converters apply to every endpoint.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object EventsApiModule {

    @Provides
    @Singleton
    fun provideEventsApi(retrofit: Retrofit): EventsApi {
        return retrofit.create(EventsApi::class.java)
    }
}
