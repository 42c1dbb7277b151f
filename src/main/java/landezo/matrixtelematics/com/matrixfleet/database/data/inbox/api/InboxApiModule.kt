/*
 * Registers a Hilt provider that builds one InboxApi implementation from the app-wide Retrofit
 * instance and shares it as a singleton across the application component.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object InboxApiModule {
  @Singleton
  @Provides
  fun provideInboxApi(retrofit: Retrofit): InboxApi =
    retrofit.create(InboxApi::class.java)
}
