/*
 * Kinds of rows in a notification list, each holding only what its row shows. These are a stored
 * notification, a batch by alert type, a header text, one missing notification, a group of missing
 * service ids, and a tip header with no data.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import java.util.ArrayList
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.MissingNotification
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity

sealed class NotificationItem {
    class Notification(val notification: NotificationEntity) : NotificationItem()
    class NotificationBatch(val alertType: Int) : NotificationItem()
    class Header(val header: String) : NotificationItem()
    class MissingItem(val missingNotification: MissingNotification): NotificationItem()
    class MissingItems(val serviceIds: ArrayList<Int>): NotificationItem()
    /**
     * Being an object, HeaderTip is one shared instance.
     */
    object HeaderTip: NotificationItem()
}
