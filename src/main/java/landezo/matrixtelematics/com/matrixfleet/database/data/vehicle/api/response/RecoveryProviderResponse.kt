/*
 * Recovery provider contact details, nested inside the vehicle response.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response

import com.squareup.moshi.Json

/**
 * Both values are non-null with no defaults, so each key must be present and non-null in the JSON.
 */
class RecoveryProviderResponse(@param:Json(name = "Name")
                               var name: String,
                               @param:Json(name = "PhoneNumber")
                               var phoneNumber: String)
