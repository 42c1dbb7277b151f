package landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper

import dagger.Binds
import dagger.Module

@Module
abstract class ActivityResultsHelperModule {
    /**
     * Binds ActivityResultHelperImpl wherever ActivityResultHelper is injected.
     */
    @Binds
    abstract fun activityResultHelper(activityResultHelper: ActivityResultHelperImpl): ActivityResultHelper
}
