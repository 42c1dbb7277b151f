/*
 * Moshi reads the alert settings list from the JSON key "response".
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.response

data class NotificationResponse(
    val response: List<NotificationDetailsResponse>
)
