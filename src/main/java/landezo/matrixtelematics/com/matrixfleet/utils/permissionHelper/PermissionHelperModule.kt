package landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper

import dagger.Binds
import dagger.Module

/**
 * Lets injection sites ask for the PermissionHelper interface and receive PermissionHelperImpl.
 */
@Module
abstract class PermissionHelperModule {
    @Binds
    abstract fun providePermissionHelper(permissionHelper: PermissionHelperImpl): PermissionHelper
}
