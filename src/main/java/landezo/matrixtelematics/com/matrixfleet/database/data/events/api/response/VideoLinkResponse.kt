/*
 * One entry of the getVideoLinks reply as Moshi parses it. videoUrl, cameraChannel and
 * downloadStatus are non-null; the times and the comment may be null and default to empty strings.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response

import com.squareup.moshi.Json

class VideoLinkResponse(
        @Json(name = "VideoCameraChannel") val cameraChannel: Int,
        @Json(name = "VideoURL") val videoUrl: String,
        @Json(name = "VideoStartTime") val startTime: String? = "",
        @Json(name = "VideoEndTime") val endTime: String? = "",
        @Json(name = "VideoComment") val comment: String? = "",
        @Json(name = "VideoDownloadStatus") val downloadStatus: Int
)
