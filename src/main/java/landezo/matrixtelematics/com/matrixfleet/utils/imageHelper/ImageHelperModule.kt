package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper

import dagger.Binds
import dagger.Module

/**
 * Binds ImageHelperImpl as the ImageHelper implementation for injection.
 */
@Module
abstract class ImageHelperModule {

    @Binds
    abstract fun provideImageHelperHelper(
        provideImageHelper: ImageHelperImpl
    ): ImageHelper
}
