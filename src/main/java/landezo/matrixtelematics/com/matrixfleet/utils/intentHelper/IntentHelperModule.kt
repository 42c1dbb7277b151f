/*
 * Hilt module that binds IntentHelper to IntentHelperImpl in the singleton component, so every
 * IntentHelper injection receives that implementation.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.intentHelper

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class IntentHelperModule {
    @Binds
    abstract fun provideIntentHelper(
        intentHelper: IntentHelperImpl
    ): IntentHelper
}
