/*
 * Declares the Retrofit endpoints for vehicles: a POST that sends a request body to get the
 * vehicle list, and a GET for a group's video summaries between two dates. Both send the token as
 * the Authorization header.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api

import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.request.GetVehicleRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VehicleResponseBody
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface VehicleApi {
    @POST("/apimobileoauth/mobile/mobileservice")
    suspend fun getVehicle(@Header("Authorization") token: String, @Body getVehicleRequest: GetVehicleRequest): Response<List<VehicleResponseBody>>

    /**
     * The path values are marked encoded, so Retrofit inserts them unescaped. Date strings must
     * already be valid in a URL path.
     */
    @GET("/apioauth/matrixv2/groups/{groupId}/videosummaries/{startDate}/{endDate}")
    suspend fun getVehicleSummaries(
        @Header("Authorization") token: String,
        @Path(value = "groupId", encoded = true) groupId: Int,
        @Path(value = "startDate", encoded = true) startDate: String,
        @Path(value = "endDate", encoded = true) endDate: String): Response<List<VideoSummariesResponse>>
}
