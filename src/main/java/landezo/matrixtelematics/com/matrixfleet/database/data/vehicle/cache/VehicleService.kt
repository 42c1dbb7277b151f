/*
 * Forwards a vehicle list to the DAO obtained from the shared Room database, adding no logic of
 * its own.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache

import landezo.matrixtelematics.com.matrixfleet.database.RoomService

class VehicleService(private val db: RoomService.AppDatabase) {

    suspend fun insertVehicles(vehicles: ArrayList<VehicleEntity>) {
        db.vehicleDao().insertVehicles(vehicles)
    }
}
