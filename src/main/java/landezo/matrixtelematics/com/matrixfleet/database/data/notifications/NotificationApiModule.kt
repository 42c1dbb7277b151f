/*
 * Hilt module that provides one shared NotificationApi, built by Retrofit.create from the
 * singleton component's Retrofit, whose base URL and converters apply to every endpoint.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NotificationApiModule {
    @Provides
    @Singleton
    fun provideNotificationApi(retrofit: Retrofit): NotificationApi =
        retrofit.create(NotificationApi::class.java)
}
