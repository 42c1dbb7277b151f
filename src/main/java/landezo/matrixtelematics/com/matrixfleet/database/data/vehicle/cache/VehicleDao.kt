package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache

/**
 * Only a bulk insert of a whole list is declared here.
 */
interface VehicleDao {

    suspend fun insertVehicles(vehicles: ArrayList<VehicleEntity>)
}
