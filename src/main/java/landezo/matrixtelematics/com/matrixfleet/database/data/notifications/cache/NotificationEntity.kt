/*
 * Room stores one row per alert in the "notification" table, keyed by alertId. The push and email
 * flags are mutable so a row can be edited before it is written back.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification")
data class NotificationEntity(
    @PrimaryKey
    val alertId: Int,
    val serviceId: Int,
    val alertType: Int,
    var isPushEnabled: Boolean,
    val isInboxMessageEnabled: Boolean,
    var isEmailEnabled: Boolean
) {
    companion object {
        /**
         * Builds a placeholder with -1 ids and every channel enabled.
         */
        fun createMock(): NotificationEntity =
            NotificationEntity(-1, -1, -1, true, true, true)
    }
}
