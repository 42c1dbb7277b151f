/*
 * Contract for receiving the fragment manager and the container view id used to switch screens.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.navigator

import androidx.fragment.app.FragmentManager

interface Navigator {

    fun provideFragmentManager(fragmentManager: FragmentManager, container: Int)

}
