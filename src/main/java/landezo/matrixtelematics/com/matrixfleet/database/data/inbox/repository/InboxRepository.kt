/*
 * Keeps the remote inbox and the local message cache in step: fetches call the server, convert the
 * response to entities and store them, while single-message reads come only from the cache.
 * Deletion touches the cache only after the server succeeds, and marking as read goes only to the
 * server. Every method reports failure as an Err carrying ErrorInfo.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxService
import okhttp3.ResponseBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InboxRepository @Inject constructor(
    private val inboxApiRepository: InboxApiRepository,
    private val inboxService: InboxService
): BaseRepository() {

    suspend fun getInboxMessage(messageId: Int): Result<InboxEntity, ErrorInfo> {
        return errorIfNull(inboxService.getOneMessage(messageId), "Could not get message")
    }

    suspend fun deleteInboxMessage(messageId: Int): Result<ResponseBody, ErrorInfo> {
        // The cached copy is removed only once the server has deleted the message
        return inboxApiRepository.deleteInboxMessage(messageId).onSuccess {
            inboxService.deleteOneMessage(messageId)
        }
    }

    suspend fun markInboxMessageAsRead(inboxEntity: InboxEntity): Result<ResponseBody, ErrorInfo> {
        // Only the server is told; the cached entity is left unchanged here.
        return inboxApiRepository.markInboxMessageAsRead(inboxApiRepository.createMarkInboxAsReadRequest(inboxEntity.id))
    }

    suspend fun getAllInboxMessages(startDate: String): Result<List<InboxEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            // On an API failure its Err is returned as is, and nothing is written to the cache.
            val response = when (val result = inboxApiRepository.getInbox(startDate)) {
                is Ok -> result.value
                is Err -> return@withContext result
            }
            val entityItems = inboxApiRepository.createInboxFromResponse(response)
            inboxService.insertMessages(entityItems)
            // The result is read back from the whole cache, so it also holds messages stored by
            // earlier fetches; an empty cache gives Err even after a successful fetch.
            val messages = inboxService.getAllMessages()
            if (messages.isNotEmpty()) Ok(messages) else Err(ErrorInfo("No inbox messages"))
        }
    }

    /**
     * Unlike the dated overload, this one runs on the caller's dispatcher and returns only the
     * freshly converted items, so an empty response still gives Ok.
     */
    suspend fun getAllInboxMessages(): Result<List<InboxEntity>, ErrorInfo> {
        val response = when (val result = inboxApiRepository.getInbox()) {
            is Ok -> result.value
            is Err -> return result
        }
        val entityItems = inboxApiRepository.createInboxFromResponse(response)
        inboxService.insertMessages(entityItems)
        return Ok(entityItems)
    }
}
