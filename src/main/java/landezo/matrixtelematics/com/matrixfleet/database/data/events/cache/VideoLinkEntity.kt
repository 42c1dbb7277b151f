/*
 * Room row for one cached video link, keyed by a String id. startTime, downloadStatus and the
 * local-file fields are mutable and can be saved again through the DAO's replacing insert.
 * getFriendlyName turns the stored status code into a string resource id for display.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import landezo.matrixtelematics.com.matrixfleet.R

@Entity(tableName = "video_link", inheritSuperIndices = false)
data class VideoLinkEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        val id: String,
        @ColumnInfo(name = "cameraChannel")
        val cameraChannel: Int,
        @ColumnInfo(name = "videoUrl")
        val videoUrl: String,
        @ColumnInfo(name = "startTime")
        var startTime: String,
        @ColumnInfo(name = "endTime")
        val endTime: String,
        @ColumnInfo(name = "downloadStatus")
        var downloadStatus: Int,
        var hasLocalFile: Boolean,
        var localFileName: String
) {

    /**
     * Returns a string resource id, not text; for example, 7 gives R.string.file_uploading, while
     * any code outside 0 to 9, such as -1 or 10, falls to R.string.unknown.
     */
    fun getFriendlyName(): Int {
        return when (downloadStatus) {
            VideoDownloadStatus.REQUESTED -> R.string.requested
            VideoDownloadStatus.COMPLETED -> R.string.completed
            VideoDownloadStatus.NO_FILE_FOUND -> R.string.no_file
            VideoDownloadStatus.NO_CONNECTION_DETAILS -> R.string.no_connection
            VideoDownloadStatus.FAILED_TO_UPLOAD -> R.string.failed_to_upload
            VideoDownloadStatus.FAILED -> R.string.failed
            VideoDownloadStatus.FAILED_TO_CONNECT -> R.string.failed_to_connect
            VideoDownloadStatus.FILE_UPLOADING -> R.string.file_uploading
            VideoDownloadStatus.UNCOMPLETED -> R.string.uncompleted
            VideoDownloadStatus.PENDING -> R.string.pending
            else -> R.string.unknown
        }
    }

    /**
     * Status codes 0 to 9 compared against downloadStatus; any code added here also needs a branch
     * in getFriendlyName.
     */
    object VideoDownloadStatus {
        const val REQUESTED = 0
        const val COMPLETED = 1
        const val NO_FILE_FOUND = 2
        const val NO_CONNECTION_DETAILS = 3
        const val FAILED_TO_UPLOAD = 4
        const val FAILED = 5
        const val FAILED_TO_CONNECT = 6
        const val FILE_UPLOADING = 7
        const val UNCOMPLETED = 8
        const val PENDING = 9
    }
}
