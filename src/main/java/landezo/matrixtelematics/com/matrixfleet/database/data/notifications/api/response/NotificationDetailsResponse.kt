/*
 * Moshi maps each JSON object with capitalized keys such as "Id" and "EmailEnabled" onto these
 * read-only fields describing one alert's delivery channels.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.response

import com.squareup.moshi.Json

class NotificationDetailsResponse(
    @Json(name = "Id")
    val id: Int,
    @Json(name = "ServiceId")
    val serviceId: Int,
    @Json(name = "AlertType")
    val alertType: Int,
    @Json(name = "PushNotificationEnabled")
    val isPushEnabled: Boolean,
    @Json(name = "InboxMessageEnabled")
    val isInboxMessageEnabled: Boolean,
    @Json(name = "EmailEnabled")
    val isEmailEnabled: Boolean
)
