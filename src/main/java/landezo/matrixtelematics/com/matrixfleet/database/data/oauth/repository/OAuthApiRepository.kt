/*
 * Builds OAuth token requests and sends them through a provided requester, wrapping each call in
 * BaseRepository's apiCall on the IO dispatcher to return a Result of TokenResponse or ErrorInfo.
 * Password sign-in uses the appId the caller passes, while refresh uses the injected one.
 * createSessionFromResponse turns a response into the session row.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OauthRequester
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.RefreshTokenRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.TokenRequest
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.response.TokenResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionEntity

/**
 * AccessToken repository for an access token requests.
 */
@Singleton
open class OAuthApiRepository @Inject constructor(
    @param:Named("app_id") val appId: String,
    private val oauthRequester: Provider<OauthRequester>
) : BaseRepository() {

    /**
     * The grant type is fixed to password, and the appId argument, not the injected property, goes
     * into the request.
     */
    fun createTokenRequestModel(userName: String, password: String, appId: String): TokenRequest {
        return TokenRequest(userName, password, "password", appId)
    }

    private fun createRefreshTokenRequest(refreshToken: String): RefreshTokenRequest {
        return RefreshTokenRequest(appId, "refresh_token", refreshToken)
    }

    open suspend fun getAccessToken(request: TokenRequest): Result<TokenResponse, ErrorInfo> =
        withContext(Dispatchers.IO) {
            // oauthRequester.get() runs on each request, so the requester is obtained when the
            // call is made rather than at construction.
            apiCall(
                call = { oauthRequester.get().signIn(request) },
                error = "getAccessTokenRequest"
            )
        }

    open suspend fun getRefreshToken(refreshToken: String): Result<TokenResponse, ErrorInfo> =
        withContext(Dispatchers.IO) {
            apiCall(
                call = { oauthRequester.get().refreshToken(createRefreshTokenRequest(refreshToken)) },
                error = ""
            )
        }

    /**
     * Always wraps the result in Ok, but createAccessTokenEntityFromResponse can still throw if
     * expiresInSeconds is not numeric.
     */
    open fun createSessionFromResponse(response: TokenResponse) =
        Ok(SessionEntity.createAccessTokenEntityFromResponse(response))

}
