/*
 * Builds its own NotificationService over the app's Room database from the given Context and runs
 * each settings insert on the IO dispatcher.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.database.RoomService
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationService

class NotificationCacheRepository(context: Context) : BaseRepository() {

    private val notificationService = NotificationService(RoomService.getAppDataBase(context))

    /**
     * Suspends the caller until the batch insert finishes on Dispatchers.IO, so the main thread
     * can call it, and returns the DAO's row ids.
     */
    suspend fun insertNotificationSettings(notificationSettingsList: List<NotificationEntity>)
            = withContext(Dispatchers.IO) { notificationService.insertNotificationSettings(notificationSettingsList) }

}
