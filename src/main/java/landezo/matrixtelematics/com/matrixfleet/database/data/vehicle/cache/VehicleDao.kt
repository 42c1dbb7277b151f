/*
 * Room data-access interface that bulk-inserts vehicle rows, replacing any existing row with the
 * same primary key.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface VehicleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVehicles(vehicles: ArrayList<VehicleEntity>)
}
