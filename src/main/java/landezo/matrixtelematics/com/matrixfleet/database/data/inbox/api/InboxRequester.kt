/*
 * Forwards inbox calls to the injected InboxApi with the access token and fixes the page size for
 * date-based fetches. It returns the raw Retrofit responses, so callers must check the status
 * themselves.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.request.MarkInboxAsReadRequestBody

/**
 * The class and its members are open so that subclasses can override them.
 */
open class InboxRequester @Inject constructor(private val api: InboxApi) {
  // Asks the server for at most 50 messages
  internal open suspend fun getInbox(accessToken: String, startDate: String) = api.getInbox(accessToken, startDate, 50)

  internal open suspend fun getInbox(accessToken: String) = api.getInbox(accessToken)

  internal open suspend fun markInboxMessageAsRead(accessToken: String, markInboxMessageAsReadRequestBody: MarkInboxAsReadRequestBody) =
    api.markInboxMessageAsRead(accessToken, markInboxMessageAsReadRequestBody)

  internal open suspend fun deleteInbox(accessToken: String, messageId: Int) = api.deleteInboxMessage(accessToken, messageId)
}
