/*
 * Room generates the implementation of these suspending queries on the notification table.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NotificationsDao{
    /**
     * An existing alertId is overwritten; returns one row id per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotificationSettings(notificationEntityList: List<NotificationEntity>) : List<Long>

    @Query("SELECT * FROM notification")
    suspend fun getNotificationSettings() : List<NotificationEntity>
}
