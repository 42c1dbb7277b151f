/*
 * Moshi request body for requestVideoDownload, sent under the @Json keys; endTime and comment
 * default to empty strings.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api.request

import com.squareup.moshi.Json

class VideoDownloadRequest(
        @Json(name = "VideoCameraChannel") val channel: Int,
        @Json(name = "VideoStartTime") val startTime: String,
        @Json(name = "VideoEndTime") val endTime: String? = "",
        @Json(name = "VideoComment") val comment: String? = ""
)
