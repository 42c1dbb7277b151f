/*
 * Declares the two suspending token calls. Each returns the raw Retrofit Response, so callers
 * check the status and body themselves.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api

import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.RefreshTokenRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.TokenRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.response.TokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OAuthApi {
    @POST("/OAuth/token")
    suspend fun accessToken(@Body tokenRequest: TokenRequest):Response<TokenResponse>
    /**
     * Same path as accessToken; only the body's fields, such as grant_type, differ.
     */
    @POST("/OAuth/token")
    suspend fun refreshToken(@Body tokenRequest: RefreshTokenRequest):Response<TokenResponse>
}
