/*
 * Hilt module that provides one app-wide PicturesApi, which Retrofit generates from the interface
 * annotations using the injected Retrofit instance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PicturesApiModule {
    @Provides
    @Singleton
    fun providePicturesApi(retrofit: Retrofit): PicturesApi = retrofit.create(PicturesApi::class.java)
}
