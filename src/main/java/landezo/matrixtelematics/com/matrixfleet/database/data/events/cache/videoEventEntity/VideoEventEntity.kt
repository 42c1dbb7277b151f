/*
 * Room entity for one row of mxf_video_events, keyed by the non-null video_id. The alert fields
 * and both file URLs are fixed at construction, while hasLocalFile and localFileName can change
 * afterwards.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because the DAO inserts with REPLACE, saving an entity whose id already exists overwrites the
 * whole row, including its local file fields.
 */
@Entity(tableName = "mxf_video_events")
class VideoEventEntity(
    @PrimaryKey @NonNull @ColumnInfo(name = "video_id") val id: String,
    @ColumnInfo(name = "alert_type") val alertType: Int,
    @ColumnInfo(name = "alert_time") val alertTime: String,
    @ColumnInfo(name = "primary_file_url") val primaryFileUrl: String,
    @ColumnInfo(name = "secondary_file_url") val secondaryFileUrl: String,
    @ColumnInfo(name = "has_local_file") var hasLocalFile: Boolean,
    @ColumnInfo(name = "local_file_name") var localFileName: String
)
