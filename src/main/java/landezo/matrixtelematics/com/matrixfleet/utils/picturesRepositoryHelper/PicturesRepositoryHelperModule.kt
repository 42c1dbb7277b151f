/*
 * Binds PicturesRepositoryHelperImpl as the implementation Hilt supplies wherever
 * PicturesRepositoryHelper is injected, installed in the singleton component.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PicturesRepositoryHelperModule {
    @Binds
    abstract fun providePicturesRepositoryHelper(picturesRepositoryHelper: PicturesRepositoryHelperImpl): PicturesRepositoryHelper
}
