/*
 * Room DAO for the mxf_video_events table: both inserts replace any existing row with the same
 * video_id, and the single query returns every row unfiltered.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoEvents(videoLinks: List<VideoEventEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoEvent(videoLink: VideoEventEntity)

    /**
     * There is no filter or ordering, so an empty table yields an empty list.
     */
    @Query("select * from mxf_video_events")
    suspend fun getVideoEvents(): List<VideoEventEntity>
}
