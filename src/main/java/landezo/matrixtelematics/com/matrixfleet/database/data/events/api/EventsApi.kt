/*
 * Declares the Retrofit endpoints for alert logs and video downloads. Each call is a suspend
 * function that returns the raw Response, so callers must check the status and the body. The three
 * service calls send the Authorization value exactly as passed and insert the id and dates into
 * the path unescaped. downloadFile fetches an absolute URL and sends no header.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api

import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.request.VideoDownloadRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.EventsResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VideoLinkResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface EventsApi {

    /**
     * Because encoded = true, the date strings go into the path as-is, so any character that needs
     * URL escaping must already be escaped by the caller.
     */
    @GET("apioauth/matrixv2/services/{serviceId}/alertlogs/{startDate}/{endDate}")
    suspend fun getEvents(@Header("Authorization") authorization: String,
                          @Path("serviceId", encoded = true) serviceId: Int,
                          @Path("startDate", encoded = true) startDate: String,
                          @Path("endDate", encoded = true) endDate: String): Response<List<EventsResponse>>

    @GET("apioauth/matrixv2/services/{serviceId}/videodownloads/{startDate}/{endDate}")
    suspend fun getVideoLinks(@Header("Authorization") authorization: String,
                              @Path("serviceId", encoded = true) serviceId: Int,
                              @Path("startDate", encoded = true) startDate: String,
                              @Path("endDate", encoded = true) endDate: String): Response<List<VideoLinkResponse>>

    @POST("apioauth/matrixv2/services/{serviceId}/videodownloads")
    suspend fun requestVideoDownload(@Header("Authorization") authorization: String,
                                     @Path("serviceId", encoded = true) serviceId: Int,
                                     @Body videoDownloadRequest: VideoDownloadRequest): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>
}
