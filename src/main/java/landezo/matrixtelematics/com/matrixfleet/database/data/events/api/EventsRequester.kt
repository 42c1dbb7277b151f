/*
 * Injectable pass-through over EventsApi. Each method forwards its arguments unchanged and returns
 * the Response untouched, with no error handling, retries or token formatting. Callers therefore
 * pass a complete Authorization value and check isSuccessful themselves.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.request.VideoDownloadRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.EventsResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VideoLinkResponse
import okhttp3.ResponseBody
import retrofit2.Response

class EventsRequester @Inject constructor(private val api: EventsApi) {

    suspend fun getEvents(authToken: String, serviceId: Int, startDate: String, endDate: String): Response<List<EventsResponse>> {
        return api.getEvents(authToken, serviceId, startDate, endDate)
    }

    suspend fun getVideoLinks(authToken: String, serviceId: Int, startDate: String, endDate: String): Response<List<VideoLinkResponse>> {
        return api.getVideoLinks(authToken, serviceId, startDate, endDate)
    }

    suspend fun requestVideoDownload(authToken: String, serviceId: Int, videoDownloadRequest: VideoDownloadRequest): Response<ResponseBody> {
        return api.requestVideoDownload(authToken, serviceId, videoDownloadRequest)
    }

    /**
     * Takes no token; fileUrl must be an absolute URL, and the caller closes the streamed body.
     */
    suspend fun downloadFile(fileUrl: String): Response<ResponseBody> {
        return api.downloadFile(fileUrl)
    }
}
