/*
 * Sends beacon detail updates to the remote API and builds the request body those updates carry.
 * The update runs on the IO dispatcher and wraps the network call in apiCall from BaseRepository,
 * which gives back a Result holding either the response body or ErrorInfo. Each call fetches an
 * access token from OAuthRepository and a BeaconRequester from its Provider.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.request.BeaconRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository
import okhttp3.ResponseBody

@Singleton
class BeaconApiRepository @Inject constructor(
        private val beaconRequester: Provider<BeaconRequester>,
        private val oauthRepository: OAuthRepository
) : BaseRepository() {

    suspend fun updateBeaconDetails(
            serviceId: Int,
            beaconRequest: BeaconRequest
    ) : Result<ResponseBody, ErrorInfo> = withContext(Dispatchers.IO) {
        apiCall({
            // Provider.get() runs inside the lambda, so a requester is obtained only when apiCall
            // executes the request, not when this singleton is built.
            beaconRequester.get().updateBeaconDetails(
                    oauthRepository.getAccessToken(),
                    serviceId,
                    beaconRequest)
        }, "getPhotos")
    }

    suspend fun createBeaconRequestBody(
            name: String?,
            lat: Double,
            lng: Double,
            street: String?,
            town: String?,
            country: String?,
            postcode: String?
    ): Result<BeaconRequest, ErrorInfo> {
        // This always returns Ok; no input is checked, and null text fields go into the request
        // as empty text.
        return Ok(BeaconRequest(name ?: "", lat, lng, street ?: "", town ?: "", country ?: "", postcode ?: ""))
    }
}
