package landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper

import dagger.Binds
import dagger.Module

/**
 * Lets injection sites ask for the PicturesRepositoryHelper interface and receive
 * PicturesRepositoryHelperImpl.
 */
@Module
abstract class PicturesRepositoryHelperModule {
    @Binds
    abstract fun providePicturesRepositoryHelper(picturesRepositoryHelper: PicturesRepositoryHelperImpl): PicturesRepositoryHelper
}
