/*
 * Holds per-service counts of stored videos by trigger type, plus a download count, read from
 * JSON.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response

import com.squareup.moshi.Json

/**
 * Every count is a non-null Int with no default, so a missing or null key fails decoding instead
 * of reading as zero.
 */
class VideoSummariesResponse(@Json(name = "ServiceId") var serviceId: Int, @Json(name = "CrashVideoCount") var crashVideoCount: Int, @Json(name = "PanicVideoCount") var panicVideoCount: Int, @Json(name = "HarshAccelerationVideoCount") var accelerationVideoCount: Int, @Json(name = "HarshDecelerationVideoCount") var decelerationVideoCount: Int, @Json(name = "HarshCorneringVideoCount") var corneringVideoCount: Int, @Json(name = "VideoDownloadCount") var downloadVideoCount: Int)
