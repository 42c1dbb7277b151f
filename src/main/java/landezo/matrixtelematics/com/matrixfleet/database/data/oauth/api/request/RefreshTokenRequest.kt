/*
 * Body for a refresh call, serialized with the snake_case keys in its Json annotations; callers
 * set grantType.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request

import com.squareup.moshi.Json

class RefreshTokenRequest(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "grant_type") val grantType: String,
    @Json(name = "refresh_token") val refreshToken: String
)
