/*
 * Moshi-serialized body that marks one inbox message as read, using capitalized JSON keys.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.request

import com.squareup.moshi.Json

class MarkInboxAsReadRequestBody (
  @Json(name = "MessageId") val messageId: Int,
  @Json(name = "ReadDate") val readDate: String
)
