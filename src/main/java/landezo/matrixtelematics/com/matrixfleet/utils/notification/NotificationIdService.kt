/*
 * Firebase messaging service that stores each newly issued registration token through
 * NotificationRepository. Its coroutines run on the main dispatcher under a Job that onCreate
 * replaces and onDestroy cancels, so a token save still pending when the service is destroyed is
 * cancelled.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.notification

import com.google.firebase.messaging.FirebaseMessagingService

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepository

@AndroidEntryPoint(FirebaseMessagingService::class)
class NotificationIdService : Hilt_NotificationIdService(), CoroutineScope {
    var job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A fresh Job is created before super.onCreate, so a recreated service does not reuse a
     * cancelled job.
     */
    override fun onCreate() {
        job = Job()
        super.onCreate()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    @Inject
    lateinit var notificationRepository: NotificationRepository

    override fun onNewToken(string: String) {
        super.onNewToken(string)
        // The save runs in a coroutine, so onNewToken returns without waiting for it to finish.
        launch {
            notificationRepository.addNotificationToken(string)
        }
    }
}
