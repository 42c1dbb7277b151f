/*
 * Suspends, collecting each vehicle from the view model's channel through collectSafe, storing it
 * on the fragment and moving the map pin to its GPS position with focus enabled.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe

suspend fun BluetoothFinderFragment.subscribeToVehicles(scope: CoroutineScope) {
  viewModel.vehicleChannel.asFlow().collectSafe(scope).collect {
    vehicle = it
    updateMap(it.gpsLatitude, it.gpsLongitude, true)
  }
}
