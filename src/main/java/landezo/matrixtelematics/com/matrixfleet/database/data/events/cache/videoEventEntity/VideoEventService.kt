/*
 * Singleton wrapper around the injected Room database that passes each call unchanged to
 * VideoEventDao, so callers share one instance. Every method suspends and must run inside a
 * coroutine.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity

import javax.inject.Inject
import javax.inject.Singleton

import landezo.matrixtelematics.com.matrixfleet.database.RoomService

@Singleton
class VideoEventService @Inject constructor(
    private val db: RoomService.AppDatabase
) {

    /**
     * The expression body returns whatever the DAO insert returns.
     */
    suspend fun insertVideoEvents(videoLinks: List<VideoEventEntity>) =
        db.videoEventDao().insertVideoEvents(videoLinks)

    suspend fun insertVideoEvent(videoLink: VideoEventEntity) {
        db.videoEventDao().insertVideoEvent(videoLink)
    }

    /**
     * Reads the whole table on each call, with no caching at this layer.
     */
    suspend fun getVideoEvents(): List<VideoEventEntity> {
        return db.videoEventDao().getVideoEvents()
    }

}
