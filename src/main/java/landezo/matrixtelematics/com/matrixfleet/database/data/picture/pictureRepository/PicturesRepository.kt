/*
 * Serves a vehicle's pictures by delegating to the API repository. For listing, the API result is
 * passed on to the cache repository, which builds the entity list. Each call returns a Result, so
 * failures reach the caller as an ErrorInfo.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository

import android.graphics.Bitmap
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import okhttp3.ResponseBody

@Singleton
open class PicturesRepository @Inject constructor (private val picturesApiRepository: PicturesApiRepository,
                                              private val picturesCacheRepository: PicturesCacheRepository): BaseRepository() {

    open suspend fun getPictures(vehicleId: Int): Result<List<PictureEntity>, ErrorInfo> {
        // andThen runs the cache step only when the API call succeeded. An API error is returned
        // unchanged, and the cache repository is not called.
        return picturesApiRepository.getPictures(vehicleId).andThen {
            return@andThen picturesCacheRepository.createPhotosListFromResponse(vehicleId, it)
        }
    }

    /**
     * The request is built first and then sent.
     */
    open suspend fun uploadPictures(vehicleId: Int, index: Int, bitmap: Bitmap): Result<ResponseBody, ErrorInfo>{
        val updatedRequest = picturesApiRepository.createUpdatePicturesRequest( vehicleId, index, bitmap)
        return picturesApiRepository.uploadPictures( updatedRequest)
    }

    /**
     * Deletion goes straight to the API by image id, with no cache step.
     */
    open suspend fun deletePicture(imgId: Int): Result<ResponseBody, ErrorInfo> {
        return picturesApiRepository.deletePicture(imgId)
    }
}
