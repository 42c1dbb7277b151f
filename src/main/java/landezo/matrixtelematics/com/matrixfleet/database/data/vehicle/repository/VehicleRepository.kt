/*
 * Combines the API and cache repositories into the vehicle operations that callers use, running
 * each one on Dispatchers.IO. The vehicle methods chain three steps: building the request, calling
 * the API and converting the response into entities. Each step runs only if the previous one
 * returned Ok. The first Err is passed on as a new Err carrying the same ErrorInfo, so callers see
 * whichever step failed first.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

@Singleton
class VehicleRepository @Inject constructor(private val api: VehicleApiRepository, private val cache: VehicleCacheRepository) {

    suspend fun getVideoSummaries(groupId: Int,
                                  startDate: String,
                                  endDate: String): Result<List<VideoSummariesResponse>, ErrorInfo> {
        // The network call is moved off the caller's dispatcher onto the IO pool.
        return withContext(Dispatchers.IO) {
            api.getVideoSummaries(groupId, startDate, endDate)
        }
    }

    /**
     * The method fetches every vehicle in the stored user's selected group and then keeps those
     * whose serverId appears in vehicleIds. For example, ids [3, 7] against fetched vehicles 1, 3
     * and 5 return only vehicle 3. An empty vehicleIds list gives Ok with an empty list.
     */
    suspend fun getVehicle(vehicleIds: ArrayList<Int>): Result<List<VehicleEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            val getRequest = api.createGetVehiclesRequest()
            val getResponse = when (getRequest) {
                is Ok -> api.getAllVehicles(getRequest.value)
                is Err -> Err(getRequest.error)
            }
            val createdRequest = when (getResponse) {
                is Ok -> cache.createVehiclesFromResponse(getResponse.value)
                is Err -> Err(getResponse.error)
            }
            // Requested ids that the server did not return are silently dropped rather than
            // reported as an error.
            when (createdRequest) {
                is Ok -> Ok(createdRequest.value.filter { vehicle -> vehicleIds.contains(vehicle.serverId) })
                is Err -> Err(createdRequest.error)
            }
        }
    }

    /**
     * The request uses the given groupId, but it still fails when no user is stored or the user
     * has no selected group. The result is not filtered.
     */
    suspend fun getVehicles(groupId: Int): Result<List<VehicleEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            val getRequest = api.createGetVehiclesRequest(groupId)
            val getResponse = when (getRequest) {
                is Ok -> api.getAllVehicles(getRequest.value)
                is Err -> Err(getRequest.error)
            }
            when (getResponse) {
                is Ok -> cache.createVehiclesFromResponse(getResponse.value)
                is Err -> Err(getResponse.error)
            }
        }
    }

}
