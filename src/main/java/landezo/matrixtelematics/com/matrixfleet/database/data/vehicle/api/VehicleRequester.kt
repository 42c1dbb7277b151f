/*
 * Passes calls straight through to VehicleApi, returning the raw Retrofit Response unchanged.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.request.GetVehicleRequest

class VehicleRequester @Inject constructor(private val api: VehicleApi){

    /**
     * The token goes verbatim into the Authorization header, so it must already include any scheme
     * prefix.
     */
    suspend fun getVehicles(accessToken: String, getVehicleRequest: GetVehicleRequest) = api.getVehicle(accessToken, getVehicleRequest)

    suspend fun getVehicleSummaries(token: String, groupId: Int, startDate: String, endDate: String) = api.getVehicleSummaries(token, groupId, startDate, endDate)
}
