/*
 * Immutable record of one picture: its id, vehicle, position index and image URL.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture

data class PictureEntity(
        val id: Int,
        val vehicleId: Int,
        val index: Int,
        val imageUrl: String
)
