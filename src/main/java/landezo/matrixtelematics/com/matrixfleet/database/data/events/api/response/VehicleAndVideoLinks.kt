/*
 * Room result that pairs an embedded VehicleEntity with a VideoLinkEntity whose own id equals the
 * vehicle's id. videoLinks is a single object, so Room fills it from one matching row.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response

import androidx.room.Embedded
import androidx.room.Relation
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity

class VehicleAndVideoLinks(
        @Embedded
        val vehicleEntity: VehicleEntity,
        @Relation(parentColumn = "id", entityColumn = "id", entity = VideoLinkEntity::class)
        val videoLinks: VideoLinkEntity
)
