/*
 * Supplies one app-wide OAuthApi created from the injected Retrofit, so requests use that
 * Retrofit's base URL and converters.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object OAuthApiModule {
    @Singleton
    @Provides
    fun provideOauthApi(retrofit: Retrofit): OAuthApi {
        return retrofit.create(OAuthApi::class.java)
    }
}
