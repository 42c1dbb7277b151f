/*
 * Body shared by the alert create and update calls; @Json gives the PascalCase keys, and every
 * field defaults to null so a caller can fill in only the fields it needs.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request

import com.squareup.moshi.Json

data class NotificationSettingsRequestBody(
    @Json(name = "ServiceId")
    val serviceId: Int? = null,
    @Json(name = "AlertType")
    val alertType: Int? = null,
    @Json(name = "PushNotificationEnabled")
    val pushNotificationEnabled: Boolean? = null,
    @Json(name = "InboxMessageEnabled")
    val inboxMessageEnabled: Boolean? = null,
    @Json(name = "EmailEnabled")
    val emailEnabled: Boolean? = null,
)
