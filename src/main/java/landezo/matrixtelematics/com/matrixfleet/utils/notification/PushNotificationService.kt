/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads
 * message, extended_data and message_id from the payload, treating missing keys as empty text. It
 * then launches a coroutine that asks AuthRepository for the user details and calls
 * sendNotification only on success; any other outcome drops the message. sendNotification builds a
 * notification that opens MainActivity and posts it under the numeric message id. onCreate must
 * assign job before any launch, because coroutineContext reads it.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity

class PushNotificationService : FirebaseMessagingService(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    lateinit var job: Job

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val message = remoteMessage.data["message"] ?: ""
        // The extended_data value becomes the notification title.
        val title = remoteMessage.data["extended_data"] ?: ""
        val messageId = remoteMessage.data["message_id"] ?: ""

        // The notification is only shown when the user details can be fetched
        launch {
            AuthRepository().getUserDetails(object : GetUserDetailsListener {
                override fun onSuccess(user: User) {
                    sendNotification(message,title,messageId)
                }

                override fun onError(errorText: String) {
                }

                override fun onUserNotVerified() {
                }

                override fun onUserNeedsToChangePassword() {

                }
            })
        }

    }

    override fun onCreate() {
        job = Job()
        super.onCreate()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    fun sendNotification(message: String, title: String, messageId: String) {
        // A message id that fails to parse leaves id at 0, so all such notifications share id 0
        // and replace each other; "42" posts as id 42, and a later "42" replaces it.
        var id=0

        try {
            id = Integer.parseInt(messageId)
        }catch (e: NumberFormatException){
           e.printStackTrace()
        }
        val intent = Intent(this, MainActivity::class.java)
        // MainActivity receives NAV_INSTRUCTIONS set to BACK_TO_MENU as an extra.
        intent.putExtra("NAV_INSTRUCTIONS", "BACK_TO_MENU")
        val stackBuilder = TaskStackBuilder.create(this)
        // Adding the intent with its parent stack includes any parent activities declared for
        // MainActivity, so Back from the opened screen goes through them.
        stackBuilder.addNextIntentWithParentStack(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // and update its extras. FLAG_IMMUTABLE meets the mutability flag requirement of newer
        // Android versions.
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id passed here must match the channel created below for the notification to
        // show on Oreo and later.
        val notificationBuilder = NotificationCompat.Builder(this, "channelId_01")
                .setContentTitle(title)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setSmallIcon(R.drawable.ic_navigation_marker_blue)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId("channelId_01")
                .setContentIntent(pendingIntent)

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelName = getString(R.string.APP_NAME) + " Channel"
            val channel = NotificationChannel("channelId_01", channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = "description"
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(id, notificationBuilder.build())
    }


}
