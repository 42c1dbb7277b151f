/*
 * Wraps a VehicleEntity either as a plain tracking row or as a row carrying VideoSummariesResponse
 * counts, and the adapter picks the view type and bind overload by subtype.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector

import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

sealed class VehicleSelectorItem(val vehicleEntity: VehicleEntity) {
    class TrackingItem(vehicleEntity: VehicleEntity) : VehicleSelectorItem(vehicleEntity)
    class VideoItem(vehicleEntity: VehicleEntity, val videoSummaries: VideoSummariesResponse) : VehicleSelectorItem(vehicleEntity)
}
