/*
 * Binds ImageOptionsDialog to ImageOptionsDialogImpl in Hilt's SingletonComponent, so anything
 * injecting the interface receives the implementation.
 */
package landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ImageOptionsModule {
    @Binds
    abstract fun provideImageOptionsHelper(imageOptionsDialog: ImageOptionsDialogImpl): ImageOptionsDialog
}
