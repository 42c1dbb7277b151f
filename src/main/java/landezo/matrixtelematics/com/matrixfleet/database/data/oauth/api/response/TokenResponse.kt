/*
 * Holds the token reply with every field as a String, so expiresInSeconds and the issued and
 * expiry dates need parsing before use.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.response

import com.squareup.moshi.Json

data class TokenResponse (
    @Json(name = "access_token") var accessToken: String,
    @Json(name = "token_type") var tokenType: String,
    @Json(name = "expires_in") var expiresInSeconds: String,
    @Json(name = "refresh_token") var refreshToken: String,
    @Json(name = "as:client_id") var clientID: String,
    @Json(name = "userName") var userName: String,
    @Json(name = ".issued") var issuedDate: String,
    @Json(name = ".expires") var expiresDate: String
    )
