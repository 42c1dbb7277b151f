package landezo.matrixtelematics.com.matrixfleet.utils.fileHelper

import dagger.Binds
import dagger.Module

/**
 * Binds FileHelperImpl as the FileHelper implementation for injection.
 */
@Module
abstract class FileHelperModule {

    @Binds
    abstract fun provideFileHelper(
        fileHelper: FileHelperImpl
    ): FileHelper
}
