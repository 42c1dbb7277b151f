/*
 * Body for the multi-service settings POST, sent as a ServiceIds array.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.api.request

import com.squareup.moshi.Json

class GetNotificationRequestBody(
    @Json(name = "ServiceIds")
    val serviceIds: List<Int>
)
