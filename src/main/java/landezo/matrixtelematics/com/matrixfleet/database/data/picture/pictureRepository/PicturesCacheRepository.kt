/*
 * Maps picture API responses onto PictureEntity objects for one vehicle. It copies the id, index
 * and image URL from each response and takes the vehicle id from the caller.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.response.PicturesResponse

@Singleton
open class PicturesCacheRepository @Inject constructor() : BaseRepository() {
    /**
     * An empty response gives an empty list, and the order and any duplicates are kept as
     * received.
     */
    open suspend fun createPhotosListFromResponse(
        vehicleId: Int,
        response: List<PicturesResponse>
    ): Result<List<PictureEntity>, ErrorInfo> {
        val picturesList: MutableList<PictureEntity> = arrayListOf()
        response.forEach {
            picturesList.add(
                PictureEntity(
                    id = it.id,
                    vehicleId = vehicleId,
                    index = it.index,
                    imageUrl = it.imageUrl
                )
            )
        }
        // This method always returns Ok and never produces an ErrorInfo.
        return Ok(picturesList)
    }
}
