/*
 * Passes vehicles from the presenter to any subscriber of vehicleChannel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

/**
 * One per fragment, shared with its presenter.
 */
@FragmentScoped
class BluetoothFinderViewModel @Inject constructor() : BaseViewModel() {

    val vehicleChannel = BroadcastChannel<VehicleEntity>(1)

    /**
     * send runs in its own coroutine so callers need not suspend. With capacity 1 it waits while a
     * subscriber still holds an unread vehicle; with no subscribers the value is dropped.
     */
    fun sendVehicle(vehicle: VehicleEntity): Job = launch { vehicleChannel.send(vehicle) }
}
