/*
 * Holds a vehicle id and an integer type as immutable values.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache

class MissingNotification(
    val vehicleId: Int,
    val type: Int
)
