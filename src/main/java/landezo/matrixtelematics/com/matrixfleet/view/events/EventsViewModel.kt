/*
 * Exposes two broadcast channels of capacity 1 that the presenter feeds: one carries the merged
 * event and link list, the other a Unit signal for the videos permission. Each send runs in its
 * own launched Job.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import dagger.hilt.android.scopes.FragmentScoped
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import javax.inject.Inject

@FragmentScoped
open class EventsViewModel @Inject constructor() : BaseViewModel() {
    val vehiclesAndEvents = BroadcastChannel<ArrayList<VideoLinksItem>>(1)
    val permissionRequestVideos = BroadcastChannel<Unit>(1)

    open fun sendPermissionRequestVideos(): Job = launch {
        permissionRequestVideos.send(Unit)
    }

    open fun sendVehiclesLinkItems(inboxItems: ArrayList<VideoLinksItem>): Job = launch {
        vehiclesAndEvents.send(inboxItems)
    }
}
