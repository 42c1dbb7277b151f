/*
 * Looks up one vehicle by service id for the finder screen and reports loading, result or error
 * through the shared BluetoothFinderViewModel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository

@FragmentScoped
class BluetoothFinderPresenter @Inject constructor(
    private val viewModel: BluetoothFinderViewModel,
    private val vehicleRepository: VehicleRepository
) : BasePresenter() {

    /**
     * Looks the vehicle up in the user's selected group; none found sends nothing.
     */
    fun getVehicle(serviceId: Int) {
        // Loading is set before the repository call and cleared after either outcome. A match
        // sends only the first vehicle of the list. An error is tagged with the vehicles-error
        // string resource before it reaches setError.
        launch {
            viewModel.setLoading(true)
            when (val result = vehicleRepository.getVehicle(arrayListOf(serviceId))) {
                is Ok -> result.value.firstOrNull()?.let { viewModel.sendVehicle(it) }
                is Err -> viewModel.setError(result.error.apply { resourceId = R.string.error_getting_vehicles_message })
            }
            viewModel.setLoading(false)
        }
    }
}
