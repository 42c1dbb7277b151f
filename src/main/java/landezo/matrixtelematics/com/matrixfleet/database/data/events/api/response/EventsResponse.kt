/*
 * One alert-log entry that Moshi parses from getEvents; both file URLs are nullable and default to
 * empty strings.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response

import com.squareup.moshi.Json

class EventsResponse(
        @Json(name = "AlertType") val alertType: Int,
        @Json(name = "AlertTime") val alertTime: String,
        @Json(name = "PrimaryFileURL") val primaryFileUrl: String? = "",
        @Json(name = "SecondaryFileURL") val secondaryFileUrl: String? = ""
) {

    /**
     * Named codes compared against alertType; other codes have no constant here.
     */
    object AlertType {
        const val CRASH = 15
        const val PANIC = 16
    }
}
