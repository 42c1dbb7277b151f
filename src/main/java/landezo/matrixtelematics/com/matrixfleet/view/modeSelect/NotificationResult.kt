/*
 * Puts the built list rows beside the plain notification and missing-notification lists, so all
 * three travel as one value on the notification channel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import java.util.ArrayList
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.MissingNotification
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity

class NotificationResult(
    val notificationItems: ArrayList<NotificationItem>,
    val notifications: List<NotificationEntity>,
    val missing: List<MissingNotification>
)
