/*
 * Room result that pairs an embedded VehicleEntity with a VideoEventEntity whose
 * externalAssetIdentifier equals the vehicle's id. Because event is a single object, Room fills it
 * from one matching row.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response

import androidx.room.Embedded
import androidx.room.Relation
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

class VehicleAndEvents(
        @Embedded
        val vehicleEntity: VehicleEntity,
        @Relation(parentColumn = "id", entityColumn = "externalAssetIdentifier", entity = VideoEventEntity::class)
        val event: VideoEventEntity
)
