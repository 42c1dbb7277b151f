/*
 * Gathers a beacon's name, address and coordinates across the registration steps in one
 * activity-retained presenter, then saves them in a single repository call. The step screens fill
 * the fields through canMoveForward and checkAddressValid, so both must run before
 * updateBeaconDetails. The update runs in a coroutine that raises the loading flag, then either
 * fires the view model's completion signal or posts a message, and lowers the flag.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration

import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository.BeaconRepository

@ActivityRetainedScoped
class BeaconRegistrationPresenter @Inject constructor(
    private val viewModel: BeaconRegistrationViewModel,
    private val beaconRepository: BeaconRepository
) : BasePresenter() {

    var lat: Double = 0.0
    var lng: Double = 0.0

    /**
     * Stays -1 until a caller sets it, and is passed unchanged to the repository.
     */
    var id: Int = -1
    var imei = ""
    var street = ""
    var town = ""
    var country = ""
    var postCode = ""

    /**
     * Shared by the three steps: a step's view goes after the next step's has started, so leaving
     * a step must not cancel the calls the next one makes.
     */
    override fun onDestroyView() {}

    /**
     * An empty value is rejected with an error and the previous name is kept.
     */
    var beaconName: String = ""
        set(value) {
            if (value.isNotEmpty())
                field = value
            else
                viewModel.setError(ErrorInfo(resourceId = R.string.beacon_name_error))
        }

    fun checkAddressValid(street: String, town: String, country: String, postCode: String): Boolean {
        this.street = street
        this.town = town
        this.country = country
        this.postCode = postCode

        return !street.isNullOrBlank() && !town.isNullOrBlank() && !country.isNullOrBlank() && !postCode.isNullOrBlank()
    }

    /**
     * A blank name such as "  " passes the setter but fails the blank check, so this returns
     * false.
     */
    fun canMoveForward(name: String): Boolean {
        beaconName = name
        return beaconName.isNotEmpty() && !beaconName.isNullOrBlank()
    }

    /**
     * These parameters shadow the lat and lng fields, and the fields are not read here.
     */
    fun updateBeaconDetails(lat: Double, lng: Double) {
        launch {
            viewModel.setLoading(true)
            beaconRepository.updateBeaconDetails(
                id,
                beaconName,
                lat,
                lng,
                street,
                town,
                country,
                postCode
            ).onSuccess {
                viewModel.updateComplete()
            }.onFailure {
                viewModel.setMessage(R.string.beacon_details_error)
            }
            viewModel.setLoading(false)
        }
    }
}
