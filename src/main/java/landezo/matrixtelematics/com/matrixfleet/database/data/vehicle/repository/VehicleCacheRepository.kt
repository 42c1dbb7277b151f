/*
 * Converts vehicle API response bodies into VehicleEntity objects, one for each item and in the
 * same order. Nullable response fields are replaced with fixed defaults, so the cached entities
 * carry non-null values for those fields. The result is always Ok, and an empty response gives Ok
 * with an empty list.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Singleton

import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VehicleResponseBody
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

@Singleton
class VehicleCacheRepository @Inject constructor() : BaseRepository() {
    fun createVehiclesFromResponse(response: List<VehicleResponseBody>): Result<List<VehicleEntity>, ErrorInfo> {
        val vehicles = response.map {
            // Missing text becomes "". Missing coordinates, orientation and speed become 0.0,
            // missing flags become false, deviceType, configurationId and batteryStatus become -1,
            // and locationAccuracy becomes 0. Street, town, postcode, cameraCount and imei are
            // copied as received. asset takes the name of the first associated asset, and a null
            // or empty list gives "". A null recoveryProvider gives "" for both its name and its
            // phone number.
            VehicleEntity(serverId = it.serverId,
                    registrationNumber = it.registrationNumber,
                    vehicleImageUrl = it.vehicleImageUrl ?: "",
                    gpsOrientation = it.gpsOrientation ?: 0.0,
                    gpsLatitude = it.gpsLatitude ?: 0.0,
                    gpsLongitude = it.gpsLongitude ?: 0.0,
                    speed = it.speed ?: 0.0,
                    gpsTime = it.gpsTime ?: "",
                    poi = it.poi ?: "",
                    street = it.street,
                    town = it.town,
                    postcode = it.postcode,
                    country = it.country ?: "",
                    isJourneyStatus = it.isJourneyStatus ?: false,
                    isIdleStatus = it.isIdleStatus ?: false,
                    asset = it.associatedAssets?.takeIf { assets -> assets.isNotEmpty() }
                            ?.let { assets -> assets[0].name } ?: "",
                    deviceType = it.deviceType ?: -1,
                    configurationId = it.configurationId ?: -1,
                    batteryStatus = it.batteryStatus ?: -1,
                    locationAccuracy = it.locationAccuracy ?: 0,
                    recovering = it.recovering ?: false,
                    recoveryProvider = it.recoveryProvider?.name ?: "",
                    recoveryProviderPhoneNumber = it.recoveryProvider?.phoneNumber ?: "",
                    cameraCount = it.cameraCount,
                    imei = it.imei)
        }
        // No step above reports a failure, so there is no Err branch.
        return Ok(vehicles)
    }
}
