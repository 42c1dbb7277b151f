/*
 * Wraps a notification API repository to register a push token and to fetch, bulk-update, create
 * and delete per-alert notification settings. Each operation chains API calls with andThen, so the
 * first Err ends the chain and is returned unchanged, and intermediate values are rewrapped as
 * Unit, an entity list or a status code. Apart from token registration, the work runs on the IO
 * dispatcher. The bulk update compares each entity against the chosen NotificationsItem, sends
 * requests only for entities whose flags differ, and folds the outcomes into an UpdateAlertResults
 * code or an Err.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.NotificationsItem

@Singleton
class NotificationRepository @Inject constructor(private val apiRepository: NotificationApiRepository) :
    BaseRepository() {
    /**
     * Codes carried in the Ok of the bulk update; the case where every attempted call fails has no
     * code and is returned as an Err instead.
     */
    object UpdateAlertResults{
        const val NO_UPDATE_NEEDED = 0
        const val TOTAL_PASS = 1
        const val PARTIAL_PASS = 2
    }

    suspend fun addNotificationToken(notificationToken: String) : Result<Unit, ErrorInfo> {
        // Suspends for one second on the caller's dispatcher before any request is built.
        delay(1000)
        // If building the request body fails, that Err is returned and no request is sent; the
        // response value of a successful request is discarded.
        return apiRepository.createNotificationRequestBody(notificationToken).andThen { body ->
            apiRepository.addNotificationToken(body)
        }.andThen { Ok(Unit) }
    }

    suspend fun getSettings(serviceIds: List<Int>) : Result<List<NotificationEntity>, ErrorInfo>{
        return withContext (Dispatchers.IO){
            // The final andThen only rewraps, so the result is exactly what
            // createNotificationsFromResponse produced, or the first Err from the three steps.
            return@withContext apiRepository.createGetNotificationsRequestBody(serviceIds).andThen {body ->
                apiRepository.getNotificationSettings(body).andThen { notifications ->
                    apiRepository.createNotificationsFromResponse(notifications).andThen {notifications ->
                        Ok(notifications)
                    }
                }
            }
        }
    }

    suspend fun getSettings(serviceId: Int) : Result<List<NotificationEntity>, ErrorInfo>{
        return withContext(Dispatchers.IO){
            // Takes a single id and skips the request-body step used by the list overload.
            return@withContext apiRepository.getNotificationSettings(serviceId).andThen {
                apiRepository.createNotificationsFromResponse(it).andThen {notifications ->
                    Ok(notifications)
                }
            }
        }
    }

    /**
     * Entities whose alertType is not 19, 7 or 17 never trigger a request. For example, with two
     * changed entities, if one call succeeds and one fails, the result is PARTIAL_PASS; an empty
     * list gives NO_UPDATE_NEEDED.
     */
    suspend fun updateNotificationSettings(notificationsItem: NotificationsItem, notifications: ArrayList<NotificationEntity>): Result<Int, ErrorInfo>{
        return withContext(Dispatchers.IO){
            // These flags only record whether at least one call succeeded or failed, not how many.
            var success = false
            var failure = false
            for (notif in notifications){
                var needsUpdate = false
                var emailVal = false
                var pushVal = false
                // Alert types: 19 = movement, 7 = removal, 17 = battery
                when(notif.alertType){
                    19 -> {
                        // An update is sent if either flag differs, and both values are sent
                        // together, so an unchanged flag is resent with its current value.
                        if (notif.isEmailEnabled != notificationsItem.movementEmail || notif.isPushEnabled != notificationsItem.movementNotification) {
                            needsUpdate = true
                            emailVal = notificationsItem.movementEmail
                            pushVal = notificationsItem.movementNotification
                        }
                    }
                    7 -> {
                        if (notif.isEmailEnabled != notificationsItem.removalEmail || notif.isPushEnabled != notificationsItem.removalNotification) {
                            needsUpdate = true
                            emailVal = notificationsItem.removalEmail
                            pushVal = notificationsItem.removalNotification
                        }
                    }
                    17 -> {
                        if (notif.isEmailEnabled != notificationsItem.batteryEmail || notif.isPushEnabled != notificationsItem.batteryNotification) {
                            needsUpdate = true
                            emailVal = notificationsItem.batteryEmail
                            pushVal = notificationsItem.batteryNotification
                        }
                    }
                }
                if (needsUpdate){
                    // Calls run one after another, and a failure does not stop the remaining
                    // entities from being processed.
                    updateNotificationSettings(notif.alertId, emailVal, pushVal).onSuccess {
                        success = true
                    }.onFailure {
                        failure = true
                    }
                }
            }
            if (success && failure){
                return@withContext Ok(UpdateAlertResults.PARTIAL_PASS)
            }else if (success){
                return@withContext Ok(UpdateAlertResults.TOTAL_PASS)
            }else if (failure){
                return@withContext Err(ErrorInfo("All update alert calls failed"))
            }else{
                //all passed first test and were skipped
                return@withContext Ok(UpdateAlertResults.NO_UPDATE_NEEDED)
            }
        }
    }

    /**
     * Private overload chosen by its parameter types; it sends only the push and email flags for
     * one alert id and discards the response value.
     */
    private suspend fun updateNotificationSettings(alertId: Int, emailNotifications: Boolean, pushNotifications: Boolean): Result<Unit, ErrorInfo> {
        return withContext(Dispatchers.IO){
            val body = apiRepository.createNotificationSettingsRequest(pushNotifications = pushNotifications, emailEnabled = emailNotifications)
            return@withContext apiRepository.updateNotificationSettings(alertId, body).andThen {
                Ok(Unit)
            }
        }
    }

    suspend fun createNotification (vehicleId: Int, alertType: Int): Result<Unit, ErrorInfo> {
        return withContext(Dispatchers.IO){
            // A new notification starts with both push and email turned on.
            val body = apiRepository.createNotificationSettingsRequest(vehicleId = vehicleId, alertType = alertType, pushNotifications = true, emailEnabled = true)
            return@withContext apiRepository.createNotification(body).andThen { Ok(Unit) }
        }
    }

    suspend fun deleteNotification(alertId: Int): Result<Unit, ErrorInfo>{
        return withContext(Dispatchers.IO){
            // The response value is dropped, so the caller only learns whether the delete
            // succeeded or which Err came back.
            return@withContext apiRepository.deleteNotification(alertId).andThen { Ok(Unit) }
        }
    }
}
