/*
 * Hilt module that binds DownloadHelper to DownloadHelperImpl in the singleton component, so
 * injection resolves to the implementation.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class DownloadHelperModule {

    @Binds
    abstract fun provideDownloadHelper(
        downloadHelper: DownloadHelperImpl
    ): DownloadHelper
}
