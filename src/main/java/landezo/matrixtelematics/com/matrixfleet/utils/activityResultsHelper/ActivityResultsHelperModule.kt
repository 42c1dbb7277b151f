/*
 * Hilt module, installed in the singleton component, that makes injecting ActivityResultHelper
 * supply ActivityResultHelperImpl.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ActivityResultsHelperModule {
    @Binds
    abstract fun activityResultHelper(activityResultHelper: ActivityResultHelperImpl): ActivityResultHelper
}
