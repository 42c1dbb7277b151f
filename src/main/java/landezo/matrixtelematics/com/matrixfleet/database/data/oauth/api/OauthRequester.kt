/*
 * Thin injected wrapper that forwards sign-in and refresh bodies to OAuthApi unchanged and returns
 * its Response. The internal modifier keeps these calls within the module.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.RefreshTokenRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.TokenRequest

class OauthRequester @Inject constructor(private val api: OAuthApi) {

    internal suspend fun signIn(body: TokenRequest) = api.accessToken(body)

    internal suspend fun refreshToken(body: RefreshTokenRequest) = api.refreshToken(body)
}
