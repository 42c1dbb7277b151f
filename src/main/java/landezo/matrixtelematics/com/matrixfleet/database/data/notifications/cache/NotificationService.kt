/*
 * Forwards reads and writes of notification settings straight to the DAO of the Room database it
 * is given, adding no logic of its own.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache

import landezo.matrixtelematics.com.matrixfleet.database.RoomService

class NotificationService(private val db: RoomService.AppDatabase) {

    suspend fun insertNotificationSettings(notificationSettingsList: List<NotificationEntity>) =
        db.notificationDao().insertNotificationSettings(notificationSettingsList)

    suspend fun getNotificationSettings() = db.notificationDao().getNotificationSettings()
}
