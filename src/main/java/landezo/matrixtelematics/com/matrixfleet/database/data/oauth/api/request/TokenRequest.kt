/*
 * Body for a password sign-in. The companion builds one with grantType fixed to OAUTH_PASSWORD and
 * holds the grant type strings.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request

import com.squareup.moshi.Json

data class TokenRequest(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "grant_type") val grantType: String,     // as password
    @Json(name = "client_id") val clientId: String,
) {

    companion object {
        const val OAUTH_PASSWORD = "password"
        const val OAUTH_REFRESH_TOKEN = "refresh_token"

        /**
         * Maps appId to clientId; e.g. ("driver", "pw", "app") yields grantType "password" and
         * clientId "app".
         */
        fun createTokenRequestModel(userName: String, password: String, appId: String): TokenRequest {
            return TokenRequest(
                userName,
                password,
                OAUTH_PASSWORD,
                appId
            )
        }
    }
}
