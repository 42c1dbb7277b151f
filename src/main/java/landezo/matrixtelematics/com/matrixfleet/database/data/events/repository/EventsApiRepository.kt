/*
 * Wraps a remote events API in suspend calls that run on the IO dispatcher and return Result
 * values. Each authenticated call first reads the stored Session from Realm and rejects it once it
 * has outlived its expiry. A valid session becomes an authorization string passed to the
 * requester. Without a valid session, an Err comes back and no request is made. Requests go
 * through apiCall from the base repository, and the requester is taken from its Provider only
 * inside each call.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.request.VideoDownloadRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.EventsResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VideoLinkResponse
import landezo.matrixtelematics.com.matrixfleet.model.Session
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.ResponseBody

@Singleton
class EventsApiRepository @Inject constructor(
        private val eventsRequester: Provider<EventsRequester>
) : BaseRepository() {

    internal fun token(session: Session): String {
        // Joins the type and the token with one space, so a type of Bearer and a token abc give
        // "Bearer abc".
        return session.tokenType + " " + session.accessToken
    }

    // Returns the stored session, or null when none exists or it has expired.
    internal fun accessToken(): Session? {
        // Only the first stored Session is looked at.
        val session = RealmUtility.getRealmInstance().where(Session::class.java).findFirst()
        if (session != null) {
            // The Int seconds value is widened to Long before multiplying, so a lifetime of 3600
            // becomes 3,600,000 ms without Int overflow.
            val expires = session.expiresInSeconds.toLong() * 1000
            val createdTime = session.createdTimeStamp
            val currentTime = System.currentTimeMillis()
            // Because of >=, a session created at 1,000 ms with that lifetime is already refused
            // at exactly 3,601,000 ms.
            if ((currentTime - createdTime) >= expires) {
                return null
            }
            return session
        }
        return null
    }

    suspend fun getEvents(serviceId: Int, startDate: String, endDate: String): Result<List<EventsResponse>, ErrorInfo> = withContext(Dispatchers.IO) {
        // The let block runs only for a live session, and the elvis turns a null session into the
        // error result.
        accessToken()?.let {
            apiCall({ eventsRequester.get().getEvents(token(it), serviceId, startDate, endDate) }, "getInbox")
        } ?: Err(ErrorInfo("Access token error"))
    }

    suspend fun getVideoLinks(serviceId: Int, startDate: String, endDate: String): Result<List<VideoLinkResponse>, ErrorInfo> = withContext(Dispatchers.IO) {
        accessToken()?.let {
            apiCall({ eventsRequester.get().getVideoLinks(token(it), serviceId, startDate, endDate) }, "getInbox")
        } ?: Err(ErrorInfo("Access token error"))
    }

    suspend fun requestVideoDownload(serviceId: Int, body: VideoDownloadRequest): Result<ResponseBody, ErrorInfo> = withContext(Dispatchers.IO) {
        accessToken()?.let {
            apiCall({
                eventsRequester.get().requestVideoDownload(token(it), serviceId, body)
            }, "requestVideoDownload")
        } ?: Err(ErrorInfo("Access token error"))
    }

    /**
     * Unlike the other calls, no session or token is needed here.
     */
    suspend fun downloadFile(url: String): Result<ResponseBody, ErrorInfo> = withContext(Dispatchers.IO) {
            apiCall({
                eventsRequester.get().downloadFile(url)
            }, "requestVideoDownload")
    }

    /**
     * Never fails, so the Result wrapper always holds Ok.
     */
    fun createVideoDownloadRequestBody(startDate: String, endDate: String, camera: Int): Result<VideoDownloadRequest, ErrorInfo> {
        val body = VideoDownloadRequest(
                camera,
                startDate,
                endDate,
                ""
        )
        return Ok(body)
    }

}
