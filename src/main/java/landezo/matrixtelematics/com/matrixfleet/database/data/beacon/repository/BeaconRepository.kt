/*
 * Turns raw beacon fields into a request and sends it in one call; the body is built first, and
 * only an Ok body goes on to the network update.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import okhttp3.ResponseBody

@Singleton
class BeaconRepository @Inject constructor(
    private val beaconApiRepository: BeaconApiRepository
){
    suspend fun updateBeaconDetails(
            serviceId: Int,
            name: String?,
            lat: Double,
            lng: Double,
            street: String?,
            town: String?,
            country: String?,
            postcode: String?
    ) : Result<ResponseBody, ErrorInfo> = run {
        // An Err body is returned unchanged and no request is sent; with the builder shown, which
        // only returns Ok, the update branch is always taken.
        when (val body = beaconApiRepository.createBeaconRequestBody(name, lat, lng, street, town, country, postcode)) {
            is Ok -> beaconApiRepository.updateBeaconDetails(serviceId, body.value)
            is Err -> body
        }
    }
}
