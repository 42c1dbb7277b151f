/*
 * Fetches vehicle data and video summaries from the server and builds the request used to list
 * vehicles. Each suspend method passes BaseRepository's apiCall a lambda that first obtains an
 * OAuth access token from OAuthRepository and then hands it to VehicleRequester along with the
 * caller's arguments. The two request builders read the first User stored in Realm. They return
 * Err when no user is stored or when its selectedGroupId is -1. Otherwise they return Ok with a
 * request whose associated-asset list is empty.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Singleton

import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.VehicleRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.request.GetVehicleRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VehicleResponseBody
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import landezo.matrixtelematics.com.matrixfleet.model.User

@Singleton
class VehicleApiRepository @Inject constructor(
        private val vehicleRequester: VehicleRequester,
        private val oauthRepository: OAuthRepository) : BaseRepository() {

    suspend fun getVideoSummaries(
            groupId: Int,
            startDate: String,
            endDate: String): Result<List<VideoSummariesResponse>, ErrorInfo> {
        return apiCall(
                call = {
                    val accessToken = oauthRepository.getAccessToken()
                    vehicleRequester.getVehicleSummaries(accessToken, groupId, startDate, endDate)
                }, error = "getVideoSummaries"
        )
    }

    suspend fun getAllVehicles(getVehicleRequest: GetVehicleRequest): Result<List<VehicleResponseBody>, ErrorInfo> {
        return apiCall(
                call = {
                    val accessToken = oauthRepository.getAccessToken()
                    vehicleRequester.getVehicles(accessToken, getVehicleRequest)
                }, error = "getInbox"
        )
    }

    /**
     * The stored user's selectedGroupId only gates this overload; the request carries the groupId
     * argument. For example, a stored group of 5 with groupId 42 builds a request for 42, but a
     * stored group of -1 gives Err("No Group", 1) whatever groupId is.
     */
    fun createGetVehiclesRequest(groupId: Int): Result<GetVehicleRequest, ErrorInfo> {
        // findFirst yields null when no User object is stored, which leads to the "User was null"
        // error below.
        val user = RealmUtility.getRealmInstance().where(User::class.java).findFirst()
        if (user != null) {
            if (user.selectedGroupId != -1) {
                // The asset list is always sent empty, so the request is scoped only by group.
                val associatedAssets = ArrayList<Int>()
                return Ok(GetVehicleRequest(associatedAssets, groupId))
            } else {
                return Err(ErrorInfo("No Group", 1))
            }
        } else {
            return Err(ErrorInfo("User was null"))
        }
    }

    /**
     * This overload uses the stored user's selectedGroupId as the request's group, so a user who
     * has not selected a group (-1) gets Err("No Group", 1).
     */
    fun createGetVehiclesRequest(): Result<GetVehicleRequest, ErrorInfo> {
        val user = RealmUtility.getRealmInstance().where(User::class.java).findFirst()
        if (user != null) {
            if (user.selectedGroupId != -1) {
                val associatedAssets = ArrayList<Int>()
                return Ok(GetVehicleRequest(associatedAssets, user.selectedGroupId))
            } else {
                return Err(ErrorInfo("No Group", 1))
            }
        } else {
            return Err(ErrorInfo("User was null"))
        }
    }

}
