/*
 * Top-level inbox payload: an optional message count plus the parsed list of messages.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.response

import com.squareup.moshi.Json

data class InboxResponse(
  @Json(name = "NumberOfMessages") val numberOfMessages: Int?,
  @Json(name = "Messages") val messages: List<InboxDetailsResponse>
)
