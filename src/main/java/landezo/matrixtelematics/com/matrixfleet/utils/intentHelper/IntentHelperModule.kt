package landezo.matrixtelematics.com.matrixfleet.utils.intentHelper

import dagger.Binds
import dagger.Module

@Module
abstract class IntentHelperModule {
    @Binds
    abstract fun provideIntentHelper(
        intentHelper: IntentHelperImpl
    ): IntentHelper
}
