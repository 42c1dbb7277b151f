/*
 * Body of the beacon update. Moshi writes each property under its @Json name, so renaming a Kotlin
 * property keeps the JSON keys the server receives.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.request

import com.squareup.moshi.Json

class BeaconRequest (
    @Json(name = "VehicleRegistration")
    val name: String,
    @Json(name = "Latitude")
    val lat: Double,
    @Json(name = "Longitude")
    val lng: Double,
    @Json(name = "Street")
    val street: String,
    @Json(name = "Town")
    val town: String,
    @Json(name = "Country")
    val country: String,
    @Json(name = "Postcode")
    val postCode: String,
)
