/*
 * Binds PermissionHelperImpl as the implementation Hilt supplies wherever PermissionHelper is
 * injected, installed in the singleton component.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PermissionHelperModule {
    @Binds
    abstract fun providePermissionHelper(permissionHelper: PermissionHelperImpl): PermissionHelper
}
