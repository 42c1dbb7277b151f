/*
 * Moshi-serialized request body that sends a list of service IDs together with a single group ID.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.request

import com.squareup.moshi.Json

class GetVehicleRequest(@Json(name = "ServiceIDs") val serviceIds: List<Int>, @Json(name = "GroupID") val groupId: Int)
