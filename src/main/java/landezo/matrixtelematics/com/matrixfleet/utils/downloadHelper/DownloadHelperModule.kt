package landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper

import dagger.Binds
import dagger.Module

/**
 * Binds DownloadHelperImpl as the implementation injected wherever DownloadHelper is requested.
 */
@Module
abstract class DownloadHelperModule {

    @Binds
    abstract fun provideDownloadHelper(
        downloadHelper: DownloadHelperImpl
    ): DownloadHelper
}
