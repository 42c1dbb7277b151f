/*
 * Singleton wrapper over the video_link DAO taken from the app database. Each method makes one
 * delegated call, and both insertVideoLinks overloads overwrite rows whose id already exists.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache

import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.database.RoomService

@Singleton
class VideoLinkService @Inject constructor(private val db: RoomService.AppDatabase) {

    suspend fun insertVideoLinks(videoLinks: List<VideoLinkEntity>) {
        db.videoLinkDao().insertVideoLinks(videoLinks)
    }

    suspend fun insertVideoLinks(videoLink: VideoLinkEntity) {
        db.videoLinkDao().insertVideoLink(videoLink)
    }

    suspend fun getVideoLinks(): List<VideoLinkEntity> {
        return db.videoLinkDao().getVideoLinks()
    }
}
