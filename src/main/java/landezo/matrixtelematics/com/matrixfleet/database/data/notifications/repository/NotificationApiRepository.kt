/*
 * Wraps the notification endpoints in suspend calls that return Result values, and builds the
 * request bodies and cache entities that go with them. Each network method first reads the stored
 * session from Realm through accessToken. If no session exists or it has expired, the method
 * returns Err(ErrorInfo()) without touching the network. Otherwise it builds a header of token
 * type, a space and access token, and passes a lambda that calls the injected
 * NotificationRequester to apiCall, together with an error label. The create helpers do no I/O.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.AddNotificationTokenRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.GetNotificationRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request.NotificationSettingsRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.response.NotificationDetailsResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.model.Session

import okhttp3.ResponseBody

/**
 * The requester comes through a Provider, and get() is called inside each lambda, so it is
 * resolved on every call rather than once at construction.
 */
@Singleton
class NotificationApiRepository @Inject constructor(
        private val notificationsRequester: Provider<NotificationRequester>
) : BaseRepository() {

	suspend fun addNotificationToken(addNotificationTokenRequestBody: AddNotificationTokenRequestBody): Result<ResponseBody, ErrorInfo> {
		return withContext(Dispatchers.IO) {
			// This is the only method that switches to Dispatchers.IO itself. It also waits one
			// second before reading the session, so a token that expires during that second makes
			// the call fail with Err.
			delay(1000)
			val accessToken = accessToken() ?: return@withContext Err(ErrorInfo())
			// Unlike the other calls, this one passes an empty error label to apiCall.
			apiCall({ notificationsRequester.get().addNotificationToken("${accessToken.tokenType} ${accessToken.accessToken}", addNotificationTokenRequestBody) }, "")
		}
	}

	fun createNotificationRequestBody(notificationToken: String): Result<AddNotificationTokenRequestBody, ErrorInfo> {
		// Only the token varies here; the endpoint type is always 4 and the subscription action always 0.
		return Ok(AddNotificationTokenRequestBody(notificationToken = notificationToken, notificationEndpointType = 4, subscriptionAction = 0))
	}

	/**
	 * This overload sends a body that can list several service ids, such as one from
	 * createGetNotificationsRequestBody. The overload below asks for a single serviceId.
	 */
	suspend fun getNotificationSettings(requestBody: GetNotificationRequestBody): Result<List<NotificationDetailsResponse>, ErrorInfo> {
		val accessToken = accessToken() ?: return Err(ErrorInfo())
		return apiCall({ notificationsRequester.get().getNotificationSettings("${accessToken.tokenType} ${accessToken.accessToken}", requestBody) }, "Error getting notifications")
	}

	suspend fun getNotificationSettings(serviceId: Int): Result<List<NotificationDetailsResponse>, ErrorInfo> {
		val accessToken = accessToken() ?: return Err(ErrorInfo())
		return apiCall({ notificationsRequester.get().getNotificationSettings("${accessToken.tokenType} ${accessToken.accessToken}", serviceId) }, "Error getting notifications")
	}

	fun createNotificationsFromResponse(notificationDetailsResponse: List<NotificationDetailsResponse>): Result<List<NotificationEntity>, ErrorInfo> {
		val entities = ArrayList<NotificationEntity>()
		// mapTo keeps the response order and copies six fields per item. An empty response yields
		// Ok of an empty list, and this method never returns Err.
		notificationDetailsResponse.mapTo(entities) {
			NotificationEntity(alertId = it.id,
					serviceId = it.serviceId,
					alertType = it.alertType,
					isPushEnabled = it.isPushEnabled,
					isInboxMessageEnabled = it.isInboxMessageEnabled,
					isEmailEnabled = it.isEmailEnabled)
		}
		return Ok(entities)
	}

	suspend fun updateNotificationSettings(alertId: Int, requestBody: NotificationSettingsRequestBody): Result<ResponseBody, ErrorInfo> {
		val accessToken = accessToken() ?: return Err(ErrorInfo())
		return apiCall({ notificationsRequester.get().updateNotificationSettings("${accessToken.tokenType} ${accessToken.accessToken}", alertId, requestBody) }, "NotificationApiRepository.updateNotificationSettings")
	}

	/**
	 * Every argument defaults to null, vehicleId is sent as serviceId, and inbox messages are
	 * always set to enabled whatever the caller passes.
	 */
	fun createNotificationSettingsRequest(vehicleId: Int? = null, alertType: Int? = null, pushNotifications: Boolean? = null, emailEnabled: Boolean? = null): NotificationSettingsRequestBody {
		return NotificationSettingsRequestBody(
				serviceId = vehicleId,
				alertType = alertType,
				pushNotificationEnabled = pushNotifications,
				inboxMessageEnabled = true,
				emailEnabled = emailEnabled
		)
	}

	// Returns a copy of the stored session only while it has not expired
	private fun accessToken(): Session? {

		val realm = RealmUtility.getRealmInstance()

		// Only the first stored Session is checked, and having none leads to the null return
		// below.
		realm.where(Session::class.java).findFirst()?.let {
			// Converting to Long before multiplying keeps large second counts from overflowing
			// Int. For example, 3600 seconds gives 3,600,000 ms. createdTimeStamp is compared
			// directly with currentTimeMillis, so it is treated as epoch milliseconds.
			val expiryMillis = it.expiresInSeconds.toLong() * 1000
			val tokenCreationTime = it.createdTimeStamp
			val currentTime = System.currentTimeMillis()

			// The check is strict. A token created at time T with 3600 seconds is still valid at
			// T+3,599,999 ms and counts as expired at T+3,600,000.
			if (currentTime - tokenCreationTime < expiryMillis) {
				// A new Session carries just the two fields used for the header, so callers never
				// hold the object read from Realm.
				val session = Session()
				session.tokenType = it.tokenType
				session.accessToken = it.accessToken
				return session
			}
		}
		return null
	}

	suspend fun createNotification(notificationSettingsRequestBody: NotificationSettingsRequestBody): Result<ResponseBody, ErrorInfo> {
		val accessToken = accessToken() ?: return Err(ErrorInfo())
		return apiCall({ notificationsRequester.get().createNotification("${accessToken.tokenType} ${accessToken.accessToken}", notificationSettingsRequestBody) }, "NotificationApiRepository.updateNotificationSettings")
	}

	suspend fun deleteNotification(alertId: Int): Result<ResponseBody, ErrorInfo> {
		val accessToken = accessToken() ?: return Err(ErrorInfo())
		return apiCall({ notificationsRequester.get().deleteNotification("${accessToken.tokenType} ${accessToken.accessToken}", alertId) }, "Error deleting")
	}

	fun createGetNotificationsRequestBody(serviceIds: List<Int>): Result<GetNotificationRequestBody, ErrorInfo> = Ok(GetNotificationRequestBody(serviceIds))
}
