/*
 * Passes vehicle-mode lists and notification results to subscribers through two broadcast
 * channels. Each send runs as its own coroutine launched from the view model and returns that Job.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import java.util.ArrayList
import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode

@FragmentScoped
open class ModeSelectViewModel @Inject constructor() : BaseViewModel() {

    // Vehicles modes
    val vehicleModesChannel = BroadcastChannel<ArrayList<VehicleWithMode>>(1)

    // Notification items
    val notificationItemsChannel = BroadcastChannel<NotificationResult>(1)

    open fun sendVehicleModes(vehicles: ArrayList<VehicleWithMode>): Job = launch {
        vehicleModesChannel.send(vehicles)
    }

    open fun sendNotificationItems(notifications: NotificationResult): Job = launch {
        notificationItemsChannel.send(notifications)
    }
}
