/*
 * Room DAO for video_link; both inserts replace any row that already has the same id.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoLinkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoLinks(videoLinks: List<VideoLinkEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoLink(videoLink: VideoLinkEntity)

    /**
     * startTime is stored as text, so DESC sorts by string comparison, which gives newest first
     * only if every time uses one fixed-width format.
     */
    @Suppress("RoomWarnings.QUERY_MISMATCH")
    @Query("SELECT * FROM video_link ORDER BY startTime DESC")
    suspend fun getVideoLinks(): List<VideoLinkEntity>
}
