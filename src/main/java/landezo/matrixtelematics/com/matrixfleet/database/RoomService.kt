/*
 * Declares the Room schema of six entity tables, each reached through its own DAO. It also holds a
 * lazily created instance for callers outside Hilt. DatabaseModule opens the same "mag-track"
 * file, but its singleton is separate from the one stored here. So the app can hold two
 * AppDatabase objects on one file.
 */
package landezo.matrixtelematics.com.matrixfleet.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlin.jvm.JvmStatic
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkDao
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventDao
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxDao
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationsDao
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionDao
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleDao
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

object RoomService {


    /**
     * Null until the first getAppDataBase call; after that it holds the shared instance.
     */
    var appDatabase: AppDatabase? = null


    @JvmStatic
    fun getAppDataBase(context: Context): AppDatabase {
        // Only the first call builds the database. Later calls return the stored instance and
        // ignore the context they pass.
        if(appDatabase==null){
            appDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "mag-track")
                .fallbackToDestructiveMigration()
                .build()
        }
        return appDatabase!!
    }

    /**
     * Raising version 21 without a migration wipes all six tables, because both builders use
     * fallbackToDestructiveMigration. That loses the cached sessions, vehicles, video events,
     * links, inbox and notifications.
     */
    @Database(
        entities = [SessionEntity::class, VehicleEntity::class, VideoEventEntity::class, VideoLinkEntity::class, InboxEntity::class, NotificationEntity::class],
        version = 21

    )
    /**
     * Room generates the implementation. Each abstract method returns the DAO for one entity
     * listed above.
     */
    abstract class AppDatabase : RoomDatabase() {
        abstract fun sessionDao(): SessionDao
        abstract fun vehicleDao (): VehicleDao
        abstract fun videoEventDao(): VideoEventDao
        abstract fun videoLinkDao(): VideoLinkDao
        abstract fun inboxDao(): InboxDao
        abstract fun notificationDao(): NotificationsDao
    }


}
