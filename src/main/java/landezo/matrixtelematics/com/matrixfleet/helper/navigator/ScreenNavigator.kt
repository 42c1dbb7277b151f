/*
 * Switches screens by replacing the fragment in a single container view with a newly built one,
 * from a process-wide singleton. provideFragmentManager must be called first. Until then
 * fragmentManager is uninitialised, and every navigation call throws
 * UninitializedPropertyAccessException. Each navigation method follows the same steps: it builds
 * the target fragment, usually through its newInstance factory with the given arguments, and
 * replaces the container's contents. It then pushes the transaction onto the back stack and
 * commits it asynchronously. The singleton keeps holding the manager it was given, so a recreated
 * activity must supply its own again for transactions to reach the live manager.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.navigator

import androidx.fragment.app.FragmentManager

import landezo.matrixtelematics.com.matrixfleet.base.BaseFragment
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address.BeaconRegistrationAddressFragment
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details.BeaconDetailsRegistrationFragment
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location.BeaconLocationRegistrationFragment
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsFragment
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryFragment
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerFragment
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailFragment
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectFragment
import landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder.VehicleFinderFragment
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadFragment
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerFragment

object ScreenNavigator{

    private lateinit var activeFragment: BaseFragment
    /**
     * Publicly readable and lateinit, so any read before provideFragmentManager throws.
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * Stays -1 until provided. It is never checked, but the navigation methods first touch
     * fragmentManager, whose lateinit check fails before this default could be used.
     */
    private var container: Int                             = -1

    /**
     * Overwrites any earlier manager and container, so the most recent caller decides where every
     * later transaction goes.
     */
    fun provideFragmentManager(fragmentManager: FragmentManager, container: Int) {
        this.fragmentManager = fragmentManager
        this.container = container
        this.activeFragment = InboxFragment()
    }


    /**
     * Adds a new inbox instance even if one is already showing, and pushes it onto the back stack,
     * so Back returns to whatever was shown before.
     */
    fun inboxFragment(){
        fragmentManager.beginTransaction()
            .replace(container, InboxFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Shows the detail screen for one message; because the transaction is on the back stack, Back
     * pops it and restores the previous contents of the container.
     */
    fun inboxContent(inboxEntity: InboxEntity){
        fragmentManager.beginTransaction()
            .replace(container, InboxDetailFragment.newInstance(inboxEntity))
            .addToBackStack(null)
            .commit()
    }

    /**
     * The list of vehicle ids is handed to the mode selection factory as given.
     */
    fun modeSelect(vehicleIds: ArrayList<Int>){
        fragmentManager.beginTransaction()
            .replace(container, ModeSelectFragment.newInstance(vehicleIds))
            .addToBackStack(null)
            .commit()
    }

    /**
     * navigationInfo may be null and is forwarded unchanged to the selector factory.
     */
    fun vehicleSelector(navigationInfo: String?){
        fragmentManager.beginTransaction()
            .replace(container, VehicleSelectorFragment.newInstance(navigationInfo))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Passes the chosen vehicle entity straight to the finder factory.
     */
    fun vehicleFinder(vehicle: VehicleEntity){
        fragmentManager.beginTransaction()
            .replace(container, VehicleFinderFragment.newInstance(vehicle))
            .addToBackStack(null)
            .commit()
    }

    fun eventsFragment(vehicles: ArrayList<VehicleEntity>){
        fragmentManager.beginTransaction()
            .replace(container, EventsFragment.newInstance(vehicles))
            .addToBackStack(null)
            .commit()
    }

    fun videoDownloadFragment(vehicle: VehicleEntity){
        fragmentManager.beginTransaction()
            .replace(container, VideoDownloadFragment.newInstance(vehicle))
            .addToBackStack(null)
            .commit()
    }

    /**
     * commit() runs asynchronously, and it throws IllegalStateException if called after the host
     * has saved its state; this applies to every method here.
     */
    fun videoPlayerFragment(url: String){
        fragmentManager.beginTransaction()
            .replace(container, VideoPlayerFragment.newInstance(url))
            .addToBackStack(null)
            .commit()
    }

    /**
     * The four values are passed to the finder factory by position. scanPeriod and scanDowntime
     * are both Int, so swapping them still compiles but changes behaviour.
     */
    fun deviceFinderFragment(id: Int, imei: String, scanPeriod: Int, scanDowntime: Int){
        fragmentManager.beginTransaction()
            .replace(container, BluetoothFinderFragment.newInstance(id, imei, scanPeriod, scanDowntime))
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun beaconRegistrationFlow(id: Int, imei: String){
        fragmentManager.beginTransaction()
            .replace(container, BeaconDetailsRegistrationFragment.newInstance(id, imei))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Built with a plain constructor, so this call passes no data to the address step.
     */
    fun beaconRegistrationAddressFragment(){
        fragmentManager.beginTransaction()
            .replace(container, BeaconRegistrationAddressFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Like the address step, this fragment is built without arguments.
     */
    fun beaconLocation(){
        fragmentManager.beginTransaction()
            .replace(container, BeaconLocationRegistrationFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Passes the service id and the registration flow flag through to the gallery factory.
     */
    fun beaconGallery(serviceId: Int, beaconRegistrationFlow: Boolean){
        fragmentManager.beginTransaction()
            .replace(container, BeaconGalleryFragment.newInstance(serviceId, beaconRegistrationFlow))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Forwards the image URL unchanged to the viewer factory.
     */
    fun imageViewer(imgUrl: String){
        fragmentManager.beginTransaction()
            .replace(container, ImageViewerFragment.newInstance(imgUrl))
            .addToBackStack(null)
            .commit()
    }
}
