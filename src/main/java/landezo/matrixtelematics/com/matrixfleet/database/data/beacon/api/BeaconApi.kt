/*
 * Retrofit interface with one call, which PATCHes a service's latest telemetry with a
 * BeaconRequest body and returns the raw response.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api

import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.request.BeaconRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Path

interface BeaconApi {
    /**
     * The token is sent as the Authorization header exactly as given. With encoded = true the id
     * goes into the path unescaped, and an Int has only digits.
     */
    @PATCH("apioauth/matrixv2/services/{serviceId}/latesttelemetry")
    suspend fun updateBeaconDetails(
        @Header("Authorization") token: String,
        @Path("serviceId", encoded = true) serviceId: Int,
        @Body requestBody: BeaconRequest
    ): Response<ResponseBody>
}
