/*
 * Builds picture upload requests from bitmaps and makes the picture API calls that delete, list
 * and upload photos. Each network method switches to the IO dispatcher and hands
 * BaseRepository.apiCall two things: a label string, and a lambda that gets a PicturesRequester
 * from the provider and an access token from OAuthRepository. The result is either the response or
 * an ErrorInfo. createUpdatePicturesRequest makes no network call, and the PicturesRequest it
 * builds is the argument type uploadPictures takes.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository

import android.graphics.Bitmap
import android.util.Base64
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.request.PicturesRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.response.PicturesResponse
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper
import okhttp3.ResponseBody

@Singleton
open class PicturesApiRepository @Inject constructor(
    private val oAuthRepository: OAuthRepository,
    private val picturesRequester: Provider<PicturesRequester>,
    private val imageHelper: ImageHelper
) : BaseRepository() {
    open suspend fun createUpdatePicturesRequest(
        serviceId: Int,
        index: Int,
        bitmap: Bitmap
    ): PicturesRequest {
        // Compression and encoding run on the IO dispatcher, which keeps this work off the
        // caller's thread.
        return withContext(Dispatchers.IO) {
            val byteArrayOutputStream = imageHelper.byteArrayOutputStream()
            // JPEG quality 10 on the 0 to 100 scale gives up image detail for a small payload;
            // compress writes into the stream, and its bytes are then read out whole.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream)
            val photo = byteArrayOutputStream.toByteArray()
            // The request carries the service id and the index unchanged, plus the JPEG bytes as
            // Base64 text made with the DEFAULT flag.
            PicturesRequest(
                serviceId,
                index,
                imageHelper.encodeToString(photo, Base64.DEFAULT))
        }
    }

    /**
     * Deletes one picture by its server id; "deletePicture" is the label apiCall receives for
     * errors.
     */
    open suspend fun deletePicture(imgId: Int): Result<ResponseBody, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            apiCall(
                call = { picturesRequester.get().deletePicture(oAuthRepository.getAccessToken(), imgId) },
                error = "deletePicture"
            )
        }
    }

    /**
     * Lists the pictures stored for a vehicle; createPhotosListFromResponse can turn this list
     * into entities.
     */
    open suspend fun getPictures(vehicleId: Int): Result<List<PicturesResponse>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            apiCall(
                call = { picturesRequester.get().getPhotos(oAuthRepository.getAccessToken(), vehicleId) },
                error = "getPhotos"
            )
        }
    }

    open suspend fun uploadPictures(picturesRequest: PicturesRequest): Result<ResponseBody, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            apiCall(
                call = {
                    picturesRequester.get().uploadPhoto(
                        oAuthRepository.getAccessToken(),
                        picturesRequest
                    )
                },
                error = "uploadPhoto"
            )
        }
    }
}
