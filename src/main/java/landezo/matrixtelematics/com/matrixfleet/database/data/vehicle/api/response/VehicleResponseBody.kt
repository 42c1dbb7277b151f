/*
 * Describes one vehicle as the server returns it: its identity, last GPS fix, address, journey and
 * idle flags, device details, battery status, recovery state and camera count. Moshi maps each
 * PascalCase JSON key onto a Kotlin property through the Json annotations. Nested objects decode
 * into AssociatedAssetResponse and RecoveryProviderResponse.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response

import com.squareup.moshi.Json

/**
 * serverId, associatedAssets and recoveryProvider have no default, so they must come from the
 * JSON, though the last two may be null. Most other fields are nullable and have a default, so a
 * missing key gives the default while an explicit null stays null. registrationNumber, cameraCount
 * and imei are non-null, so a null value in any of them fails decoding. batteryStatus starts at -1
 * rather than the 0 used by the other numeric fields, and gpsTime is kept as an unparsed string.
 */
class VehicleResponseBody(@Json(name = "ID")
                          val serverId: Int,
                          @Json(name = "Registration")
                          var registrationNumber: String = "",
                          @Json(name = "IconURL")
                          var vehicleImageUrl: String? = "",
                          @Json(name = "GPSOrientation")
                          var gpsOrientation: Double? = 0.0,
                          @Json(name = "GPSLatitude")
                          var gpsLatitude: Double? = 0.0,
                          @Json(name = "GPSLongitude")
                          var gpsLongitude: Double? = 0.0,
                          @Json(name = "GPSSpeed")
                          var speed: Double? = 0.0,
                          @Json(name = "GPSTime")
                          var gpsTime: String? = null,
                          @Json(name = "POI")
                          var poi: String? = "",
                          @Json(name = "Street")
                          var street: String? = null,
                          @Json(name = "Town")
                          var town: String? = null,
                          @Json(name = "Postcode")
                          var postcode: String? = null,
                          @Json(name = "Country")
                          var country: String? = "",
                          @Json(name = "JourneyStatus")
                          var isJourneyStatus: Boolean? = false,
                          @Json(name = "IdleStatus")
                          var isIdleStatus: Boolean? = false,
                          @Json(name = "DeviceType")
                          var deviceType: Int? = 0,
                          @Json(name = "ConfigurationID")
                          var configurationId: Int? = 0,
                          @Json(name = "BatteryStatus")
                          var batteryStatus: Int? = -1,
                          @Json(name = "LocationAccuracy")
                          var locationAccuracy: Int? = 0,
                          @Json(name = "AssetsAssociated")
                          var associatedAssets: List<AssociatedAssetResponse>?,
                          @Json(name = "RecoveryProvider")
                          var recoveryProvider: RecoveryProviderResponse?,
                          @Json(name = "Recovering")
                          var recovering: Boolean? = false,
                          @Json(name = "CameraCount")
                          var cameraCount: Int = 0,
                          @Json(name = "IMEI")
                          var imei: String = "")
