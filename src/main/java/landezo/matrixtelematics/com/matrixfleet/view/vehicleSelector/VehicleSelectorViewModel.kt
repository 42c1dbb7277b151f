/*
 * Passes vehicle selector lists and the current group to subscribers through two broadcast
 * channels. Each send runs in its own coroutine launched on the base view model, so callers return
 * at once.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector

import dagger.hilt.android.scopes.FragmentScoped
import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import landezo.matrixtelematics.com.matrixfleet.model.Group

@FragmentScoped
class VehicleSelectorViewModel @Inject constructor() : BaseViewModel() {

    /**
     * With capacity one, only the launched coroutine waits while a subscriber's buffer is full.
     */
    val vehiclesChannel = BroadcastChannel<ArrayList<VehicleSelectorItem>>(1)
    val groupChannel = BroadcastChannel<Group>(1)

    fun sendVehicles(vehicles: ArrayList<VehicleSelectorItem>): Job = launch {
        vehiclesChannel.send(vehicles)
    }

    fun sendGroup(group: Group): Job = launch {
        groupChannel.send(group)
    }

}
