/*
 * Hilt module that binds FileHelper to FileHelperImpl in the singleton component for constructor
 * injection.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.fileHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class FileHelperModule {

    @Binds
    abstract fun provideFileHelper(
        fileHelper: FileHelperImpl
    ): FileHelper
}
