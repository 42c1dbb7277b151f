/*
 * Registers a notification token with the server through an api built directly from the shared
 * Retrofit instance. The public addNotificationToken wraps the token in a request body. The
 * private overload then reads a still-valid session from Realm through accessToken and sends the
 * call with a header made of the token type and access token. Any Err along the Result chain is
 * returned unchanged, and a successful response body is replaced by Unit.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.RetrofitService
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationApi
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.AddNotificationTokenRequestBody
import landezo.matrixtelematics.com.matrixfleet.model.Session
import okhttp3.ResponseBody

/**
 * Notification repository that builds its own api instance instead of receiving it through injection.
 */
class NotificationRepositoryNoDi: BaseRepository() {

    /**
     * Created once per repository instance from the shared Retrofit instance; nothing passes an
     * api in.
     */
    internal val api: NotificationApi = RetrofitService.retrofitInstance.create(NotificationApi::class.java)

    suspend fun addNotificationToken(notificationToken: String): Result<Unit, ErrorInfo> {
        // Waits one second before building the request; the overload waits another second, so
        // about two seconds pass before the network call.
        delay(1000)
        return createNotificationRequestBody(notificationToken).andThen {
            addNotificationToken(it)
        }.andThen {
            Ok(Unit)
        }
    }

    /**
     * Runs on the IO dispatcher; with no valid session it returns Err(ErrorInfo()) and never calls
     * the api.
     */
    private suspend fun addNotificationToken(addNotificationTokenRequestBody: AddNotificationTokenRequestBody): Result<ResponseBody, ErrorInfo> = withContext(Dispatchers.IO){
        delay(1000)
        val session: Session = accessToken()?: return@withContext Err(ErrorInfo())
        apiCall(
            call = { api.addNotificationToken("${session.tokenType} ${session.accessToken}", addNotificationTokenRequestBody) },
            error = ""
        )
    }

    /**
     * Never fails; it returns a Result only so it can sit in the andThen chain.
     */
    private fun createNotificationRequestBody(notificationToken: String): Result<AddNotificationTokenRequestBody, ErrorInfo> =
        Ok(AddNotificationTokenRequestBody(notificationToken, 4, 0))

    /**
     * Returns null when no Session is stored or when the stored one has expired; a stored session
     * must carry a creation timestamp, because the !! throws otherwise.
     */
    internal fun accessToken(): Session? {
        var apiToken: Session? = null
        val session: Session? = RealmUtility.getRealmInstance().where(Session::class.java).findFirst()
        if (session != null) {
            val expiresInSeconds = session.expiresInSeconds
            // Converted to Long before multiplying so the product is computed in Long, e.g. 3600
            // seconds becomes 3,600,000 ms.
            val expiresInMilliseconds = expiresInSeconds.toLong() * 1000
            val createdTimeStamp = session.createdTimeStamp
            val currentTimeStamp = System.currentTimeMillis()
            val timeDifference = currentTimeStamp - createdTimeStamp!!
            // Example: a session created 600,000 ms ago with that lifetime gives 600,000 <
            // 3,600,000, so it counts as valid; at exactly the lifetime it counts as expired.
            if (timeDifference < expiresInMilliseconds) { // means token is still valid
                // A new Session carries only the two fields the header needs, rather than the
                // queried Realm object itself.
                apiToken = Session()
                apiToken.tokenType = session.tokenType
                apiToken.accessToken = session.accessToken
            }
        }
        return apiToken
    }



}
