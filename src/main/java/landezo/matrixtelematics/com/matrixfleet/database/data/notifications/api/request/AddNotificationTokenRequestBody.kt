/*
 * Token registration body; @Json maps each property to a PascalCase JSON key, and both Int codes
 * are sent unchanged.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request

import com.squareup.moshi.Json

data class AddNotificationTokenRequestBody(
    @Json(name = "NotificationToken")
    val notificationToken: String,
    @Json(name = "NotificationEndpointType")
    val notificationEndpointType: Int,
    @Json(name = "SubscriptionAction")
    val subscriptionAction: Int
)
