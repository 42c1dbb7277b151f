package landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog

import dagger.Binds
import dagger.Module

@Module
abstract class ImageOptionsModule {
    /**
     * Lets Hilt inject ImageOptionsDialog as ImageOptionsDialogImpl.
     */
    @Binds
    abstract fun provideImageOptionsHelper(imageOptionsDialog: ImageOptionsDialogImpl): ImageOptionsDialog
}
