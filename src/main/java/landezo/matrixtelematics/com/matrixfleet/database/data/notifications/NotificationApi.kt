/*
 * Retrofit endpoints for registering a notification token and for reading, creating, updating and
 * deleting telemetry alerts. Each call is a suspend function that takes the full Authorization
 * header value as a string. Each returns a Retrofit Response, so HTTP error statuses reach the
 * caller to check rather than being thrown.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.AddNotificationTokenRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.GetNotificationRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.NotificationSettingsRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.response.NotificationDetailsResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface NotificationApi {
    /**
     * Returns the raw ResponseBody, so any reply content is left unparsed.
     */
    @POST("api/SocialDriver/AddNotificationToken")
    suspend fun addNotificationToken(
        @Header("Authorization") token: String,
        @Body requestBody: AddNotificationTokenRequestBody
    ): Response<ResponseBody>

    /**
     * encoded = true stops Retrofit URL-encoding the Int alertId, which changes nothing for
     * digits.
     */
    @DELETE("api/SocialDriver/TelemetryAlert/{alertId}")
    suspend fun deleteNotification(
        @Header("Authorization") token: String,
        @Path("alertId", encoded = true) alertId: Int
    ): Response<ResponseBody>

    /**
     * Reads one service's alerts with a GET; the overload below fetches several services through a
     * POST body.
     */
    @GET("api/SocialDriver/Service/{serviceId}/TelemetryAlert")
    suspend fun getNotificationSettings(
        @Header("Authorization") token: String,
        @Path("serviceId", encoded = true) serviceId: Int
    ): Response<List<NotificationDetailsResponse>>

    @POST("api/SocialDriver/Services/TelemetryAlert")
    suspend fun getNotificationSettings(
        @Header("Authorization") token: String,
        @Body requestBody: GetNotificationRequestBody
    ): Response<List<NotificationDetailsResponse>>

    @POST("api/SocialDriver/TelemetryAlert")
    suspend fun createNotification(
        @Header("Authorization") token: String,
        @Body notificationSettingsRequestBody: NotificationSettingsRequestBody
    ): Response<ResponseBody>

    /**
     * Uses PATCH on the same alert path as the delete, with the same body type as create.
     */
    @PATCH("api/SocialDriver/TelemetryAlert/{alertId}")
    suspend fun updateNotificationSettings(
        @Header("Authorization") token: String,
        @Path("alertId", encoded = true) alertId: Int,
        @Body notificationSettingsRequestBody: NotificationSettingsRequestBody
    ): Response<ResponseBody>
}
