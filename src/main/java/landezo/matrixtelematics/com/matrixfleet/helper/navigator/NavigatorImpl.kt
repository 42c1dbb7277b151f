/*
 * Concrete Navigator that the Dagger module below binds as the Navigator implementation.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.navigator

import androidx.fragment.app.FragmentManager

class NavigatorImpl: Navigator {

    override fun provideFragmentManager(fragmentManager: FragmentManager, container: Int) {
    }
}
