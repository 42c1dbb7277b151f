/*
 * Wraps the inbox web API behind a check for a stored session and maps inbox responses to cache
 * entities. Each suspend call moves to the IO dispatcher, reads the session through accessToken
 * and builds the authorization value as the token type, a space, then the access token. It then
 * passes the requester call and a label to the inherited apiCall. When no valid session exists,
 * the request is never sent and an Err carrying "Access token error" is returned. The requester is
 * fetched from its Provider on each call rather than held as one instance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.request.MarkInboxAsReadRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.response.InboxResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.model.Session
import landezo.matrixtelematics.com.matrixfleet.utils.ConstantsKt
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import okhttp3.ResponseBody

@Singleton
class InboxApiRepository @Inject constructor(private val inboxRequester: Provider<InboxRequester>) :
    BaseRepository() {

    /**
     * Same flow as the no-argument overload, but the date string is forwarded to the requester
     * unchanged.
     */
    suspend fun getInbox(date: String): Result<InboxResponse, ErrorInfo> = withContext(Dispatchers.IO) {
        accessToken()?.let { session ->
            apiCall({
                inboxRequester.get().getInbox("${session.tokenType} ${session.accessToken}", date)
            }, "getInbox")
        } ?: Err(ErrorInfo("Access token error"))
    }

    suspend fun getInbox(): Result<InboxResponse, ErrorInfo> = withContext(Dispatchers.IO) {
        accessToken()?.let { session ->
            apiCall({
                inboxRequester.get().getInbox("${session.tokenType} ${session.accessToken}")
            }, "getInbox")
        } ?: Err(ErrorInfo("Access token error"))
    }

    /**
     * Both the delete and mark-as-read calls yield the raw ResponseBody, leaving any parsing of it
     * to the caller.
     */
    suspend fun deleteInboxMessage(messageId: Int): Result<ResponseBody, ErrorInfo> = withContext(Dispatchers.IO) {
        accessToken()?.let { session ->
            apiCall({
                inboxRequester.get().deleteInbox("${session.tokenType} ${session.accessToken}", messageId)
            }, "deleteInboxMessage")
        } ?: Err(ErrorInfo("Access token error"))
    }

    /**
     * The body is usually built by createMarkInboxAsReadRequest.
     */
    suspend fun markInboxMessageAsRead(requestBody: MarkInboxAsReadRequestBody): Result<ResponseBody, ErrorInfo> =
        withContext(Dispatchers.IO) {
            accessToken()?.let { session ->
                apiCall({
                    inboxRequester.get()
                        .markInboxMessageAsRead("${session.tokenType} ${session.accessToken}", requestBody)
                }, "markInboxMessageAsRead")
            } ?: Err(ErrorInfo("Access token error"))
        }

    /**
     * Every field except readDate is asserted non-null, so one message with another missing field
     * throws and fails the whole list; an unread message without a readDate gets the unread
     * marker date; an empty message list yields an empty list.
     */
    fun createInboxFromResponse(inboxResponse: InboxResponse): List<InboxEntity> {
        return inboxResponse.messages.map { response ->
            InboxEntity(
                response.messageId!!,
                response.subject!!,
                response.messageBody!!,
                response.sentDate!!,
                response.readDate ?: ConstantsKt.MessageInboxConstants.UNREAD_DATE_VALUE
            )
        }
    }

    fun createMarkInboxAsReadRequest(id: Int): MarkInboxAsReadRequestBody {
        // The read date is the device clock at the moment the body is built, not when the request
        // is sent.
        return MarkInboxAsReadRequestBody(id, DateTimeHelper.convertTimeMillisToStringTimestamp(System.currentTimeMillis()))
    }

    // Returns the stored session, or null when there is none or its token has expired.
    private fun accessToken(): Session? {
        val session = RealmUtility.getRealmInstance().where(Session::class.java).findFirst() ?: return null
        // The Long conversion happens before multiplying, so a large seconds value cannot overflow
        // Int; for example, 3600 seconds becomes 3,600,000 ms.
        val expiresIn =
            session.expiresInSeconds.toLong() * 1000
        // A session stored without a creation timestamp throws here instead of returning null.
        val createdTime = session.createdTimeStamp!!
        val currentTime = System.currentTimeMillis()
        // The comparison is inclusive: a session created at 1,000,000 ms with 3,600,000 ms to live
        // counts as expired at exactly 4,600,000 ms.
        if (currentTime - createdTime >= expiresIn) {
            return null
        }
        return session
    }
}
