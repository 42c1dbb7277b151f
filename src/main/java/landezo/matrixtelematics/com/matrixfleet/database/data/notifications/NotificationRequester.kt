/*
 * Injectable wrapper that forwards each call to NotificationApi with the same token and arguments.
 * Return types are inferred from the API, so callers get the same Retrofit Response objects and
 * must check status and body themselves. Nothing here adds headers, retries or error handling.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.AddNotificationTokenRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.GetNotificationRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.NotificationSettingsRequestBody

class NotificationRequester @Inject constructor(private val api: NotificationApi) {
    suspend fun addNotificationToken(
        token: String,
        requestBody: AddNotificationTokenRequestBody
    ) = api.addNotificationToken(token, requestBody)

    suspend fun deleteNotification(
        token: String,
        alertId: Int
    ) = api.deleteNotification(token, alertId)

    /**
     * The two getNotificationSettings overloads differ only in the second argument: an Int selects
     * the single-service GET, and a GetNotificationRequestBody selects the multi-service POST.
     */
    suspend fun getNotificationSettings(
        token: String,
        serviceId: Int
    ) = api.getNotificationSettings(token, serviceId)

    suspend fun getNotificationSettings(
        token: String,
        requestBody: GetNotificationRequestBody
    ) = api.getNotificationSettings(token, requestBody)

    suspend fun createNotification(
        token: String,
        notificationSettingsRequestBody: NotificationSettingsRequestBody
    ) = api.createNotification(token, notificationSettingsRequestBody)

    suspend fun updateNotificationSettings(
        token: String,
        alertId: Int,
        notificationSettingsRequestBody: NotificationSettingsRequestBody
    ) = api.updateNotificationSettings(token, alertId, notificationSettingsRequestBody)
}
