/*
 * Thin forwarding layer over PicturesApi: each method passes its arguments straight through and
 * returns the Retrofit Response unchanged. The class and its methods are open, so they can be
 * overridden.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.request.PicturesRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.response.PicturesResponse
import okhttp3.ResponseBody
import retrofit2.Response

open class PicturesRequester @Inject constructor(private val api: PicturesApi) {

    /**
     * The vehicleId argument is sent as the endpoint's serviceId path segment.
     */
    internal open suspend fun getPhotos(token: String, vehicleId: Int): Response<List<PicturesResponse>> {
        return api.getPictures(token, vehicleId)
    }

    internal open suspend fun uploadPhoto(token: String, request: PicturesRequest): Response<ResponseBody> {
        return api.uploadPictures(token, request)
    }

    internal open suspend fun deletePicture(accessToken: String, imgId: Int): Response<ResponseBody> {
        return api.deletePicture(accessToken, imgId)
    }

}
