/*
 * Retrofit declarations for listing, uploading and deleting service images. Each call suspends,
 * sends the caller's token in the Authorization header and returns the raw Retrofit Response.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api

import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.request.PicturesRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.response.PicturesResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PicturesApi {

    /**
     * Callers must check that the response succeeded before reading the list body. The path id is
     * marked encoded, which is harmless here because an Int never needs escaping.
     */
    @GET("api/SocialDriver/Service/{serviceId}/ExtendedServiceImage")
    suspend fun getPictures(@Header("Authorization") token: String, @Path(value = "serviceId", encoded = true) id: Int): Response<List<PicturesResponse>>

    @POST("api/SocialDriver/ExtendedServiceImage")
    suspend fun uploadPictures(@Header("Authorization") token: String, @Body request: PicturesRequest):Response<ResponseBody>

    /**
     * Deletes by image id rather than service id, and returns the body unparsed.
     */
    @DELETE("api/SocialDriver/ExtendedServiceImage/{imageId}")
    suspend fun deletePicture(@Header("Authorization") token: String, @Path(value = "imageId", encoded = true) imgId: Int): Response<ResponseBody>
}
