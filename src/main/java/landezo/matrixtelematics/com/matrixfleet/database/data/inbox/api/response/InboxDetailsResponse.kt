/*
 * Holds one inbox message as Moshi reads it from the server's JSON. Every field is nullable, so
 * code that uses these values must handle null for each one.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.response

import com.squareup.moshi.Json

class InboxDetailsResponse(
  @Json(name = "MessageId") val messageId: Int?,
  @Json(name = "Subject") val subject: String?,
  @Json(name = "MessageBody") val messageBody: String?,
  @Json(name = "SentDate") val sentDate: String?,
  @Json(name = "ReadDate") val readDate: String?,
  @Json(name = "NotificationType") val notificationType: Int?,
  @Json(name = "NotificationPriority") val notificationPriority: Int?,
  @Json(name = "MessageURL") val messageUrl: String?
)
