/*
 * Defines the Room row for the session table and builds it from a token response.
 * createAccessTokenEntityFromResponse always uses id 1, the key the DAO reads, and stores an
 * absolute expiry time in milliseconds. forRequest turns the access token into an authorization
 * header value. mockSession builds a mostly empty row under id 0, which the DAO's id-1 queries
 * never return.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.response.TokenResponse

@Entity(tableName = "session")
data class SessionEntity(
    @PrimaryKey
    val id: Int,

    @ColumnInfo(name = "access_token")
    val accessToken: String,

    @ColumnInfo(name = "token_type")
    val tokenType: String,

    @ColumnInfo(name = "expires_in_seconds")
    val expiresInSeconds: String,

    @ColumnInfo(name = "refresh_token")
    val refreshToken: String,

    @ColumnInfo(name = "client_id")
    val clientID: String,

    @ColumnInfo(name = "user_name")
    val userName: String,

    @ColumnInfo(name = "issued_date_time")
    val issuedDate: Long,

    @ColumnInfo(name = "expires_date_time")
    val expiresDate: Long,

    @ColumnInfo(name = "expiry_date_time")
    val expiryDateTime: Long
) {
    /**
     * Declared in the body, not the constructor, so the data class's equals, hashCode, copy and
     * toString ignore it; it starts false on each new instance.
     */
    var isValid = false

    fun forRequest(): String {
        return "bearer $accessToken"
    }

    companion object {
        /**
         * A null session yields an empty string instead of a header value; otherwise the result
         * matches the member forRequest.
         */
        fun forRequest(session: SessionEntity?): String {
            return session?.let { "bearer ${session.accessToken}" } ?: ""
        }

        /**
         * Example: expiresInSeconds "3600" gives the current time plus 3,600,000 ms. A non-numeric
         * string makes toLong throw NumberFormatException.
         */
        fun createAccessTokenEntityFromResponse(response: TokenResponse): SessionEntity {
            return SessionEntity(
                id = 1,
                accessToken = response.accessToken,
                tokenType = response.tokenType,
                expiresInSeconds = response.expiresInSeconds,
                refreshToken = response.refreshToken,
                clientID = response.clientID,
                userName = response.userName,
                issuedDate = 10,
                expiresDate = 10,
                expiryDateTime = System.currentTimeMillis() + response.expiresInSeconds.toLong() * 1000
            )
        }

        fun mockSession(
            variable: String = ""
        ): SessionEntity {
            return SessionEntity(
                id = 0,
                accessToken = variable,
                tokenType = "",
                expiresInSeconds = "",
                refreshToken = "",
                clientID = "",
                userName = "",
                issuedDate = 0,
                expiresDate = 0,
                expiryDateTime = 0
            )
        }
    }
}
