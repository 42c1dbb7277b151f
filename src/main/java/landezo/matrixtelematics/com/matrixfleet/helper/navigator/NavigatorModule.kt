/*
 * Dagger module that binds NavigatorImpl wherever a Navigator is injected; @Reusable lets Dagger
 * cache and share an instance instead of creating one for each injection.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.navigator

import dagger.Binds
import dagger.Module
import dagger.Reusable

@Module
abstract class NavigatorModule {
    @Binds
    @Reusable
    @Suppress("MaxLineLength")
    internal abstract fun provideScreenNavigator(screenNavigator: NavigatorImpl): Navigator

}
