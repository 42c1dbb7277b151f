/*
 * Injectable pass-through to BeaconApi that returns the Retrofit Response unchanged, so callers
 * check status and body themselves, from a coroutine.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.request.BeaconRequest

class BeaconRequester @Inject constructor(private val api: BeaconApi) {
    suspend fun updateBeaconDetails(token: String, serviceId: Int, requestBody: BeaconRequest) = this.api.updateBeaconDetails(token,serviceId, requestBody)
}
