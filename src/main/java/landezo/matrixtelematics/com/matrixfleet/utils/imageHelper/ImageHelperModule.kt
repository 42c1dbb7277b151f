/*
 * Hilt module that binds ImageHelper to ImageHelperImpl in the singleton component for constructor
 * injection.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ImageHelperModule {

    @Binds
    abstract fun provideImageHelperHelper(
        provideImageHelper: ImageHelperImpl
    ): ImageHelper
}
