/*
 * Handles OAuth login and session upkeep between a remote API repository and a local cache. Login
 * builds a token request, fetches a token, turns it into a session and stores it, and each step is
 * chained through Result so the first error stops the chain. Reading a session goes from the cache
 * to a validity check, where an expired session is refreshed through the API and written to Realm
 * and the cache. Some writes run on Anko background threads rather than coroutines.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.flatMap
import com.github.michaelbull.result.mapError
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionEntity
import landezo.matrixtelematics.com.matrixfleet.model.Session
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import org.jetbrains.anko.doAsync

@Singleton
class OAuthRepository @Inject constructor(
    private val api: OAuthApiRepository,
    private val cache: OAuthCacheRepository

) : BaseRepository() {

    suspend fun getAccessTokenRequest(
        userName: String,
        password: String
    ) = withContext(Dispatchers.IO) {

        val model = this@OAuthRepository.api.createTokenRequestModel(userName, password, this@OAuthRepository.api.appId)
        // Each flatMap runs only on Ok, so an Err from the token call or from session creation
        // skips the cache insert and is returned as it is.
        this@OAuthRepository.api.getAccessToken(model)

            .flatMap { tokenResponse ->
                this@OAuthRepository.api.createSessionFromResponse(tokenResponse)
            }
            .flatMap { session ->
                this@OAuthRepository.cache.insertSession(session)
            }
    }

    // Refreshes an expired session; a 401 from the refresh clears all cached tables.
    internal suspend fun isTokenValid(sessionEntity: SessionEntity) = sessionEntity
        .let {
            when {
                // A session whose expiry is still after the current time is returned unchanged
                // with no network call; otherwise its refresh token is sent.
                DateTimeHelper.isAfterCurrentTime(it.expiryDateTime) -> Ok(it)
                else -> api.getRefreshToken(it.refreshToken)
                    .flatMap { tokenResponse ->
                        this.api.createSessionFromResponse(tokenResponse)
                    }.flatMap { session ->
                        RealmUtility.addNewRow(Session().apply {
                            // The refreshed values are copied into a Session for Realm, with
                            // expiresInSeconds narrowed to Int and createdTimeStamp set to the
                            // write time in epoch milliseconds.
                            accessToken = session.accessToken
                            tokenType = session.tokenType
                            expiresInSeconds = session.expiresInSeconds.toInt()
                            refreshToken = session.refreshToken
                            clientId = session.clientID
                            userName = session.userName
                            createdTimeStamp = System.currentTimeMillis()
                        }, null)
                        cache.insertSession(session)
                        Ok(session)
                    }
            }

        }.mapError { error ->
            if (error.code == 401) dropAllTables()
            // The error is passed on unchanged after the optional drop, so callers still receive
            // the 401.
            error
        }

     suspend fun getAccessToken(): String {

        // Any non-Ok result, such as a failed refresh, gives an empty string instead of throwing;
        // a token "abc" gives "bearer abc".
        return when (val session = getSession()) {
            is Ok -> "bearer ${session.value.accessToken}"
            else -> ""
        }
    }

    internal suspend fun getSession() = withContext(Dispatchers.IO) {

            // An Err from the cache read short-circuits before any validity check or refresh.
            this@OAuthRepository.cache.getSession().flatMap { session ->

                this@OAuthRepository.isTokenValid(session)
            }
        }


    internal suspend fun dropAllTables() = cache.dropAllTables()

    fun dropAllTablesTmp() {
        // The call returns at once while the drop runs on a background thread, and its outcome is
        // not reported to the caller.
        doAsync {
            cache.dropAllTablesTmp()
        }
    }

    fun insertToken(session: Session) {

        // Expiry is stored as absolute epoch milliseconds, for example 3600 seconds gives now plus
        // 3,600,000 ms, the same mapping as mapSessionToEntity.
        val sessionentity = SessionEntity(
            1,
            session.accessToken,
            session.tokenType,
            session.expiresInSeconds.toString(),
            session.refreshToken,
            session.clientId,
            session.userName,
            10,
            10,
            System.currentTimeMillis() + session.expiresInSeconds.toLong() * 1000
        )
        doAsync {
            cache.insertSessionTmp(sessionentity)

        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method on OAuthRepository.
         */
        @JvmStatic
        fun mapSessionToEntity(session: Session) =
            SessionEntity(
                1,
                session.accessToken,
                session.tokenType,
                session.expiresInSeconds.toString(),
                session.refreshToken,
                session.clientId,
                session.userName,
                10,
                10,
                System.currentTimeMillis() + session.expiresInSeconds.toLong() * 1000
            )
    }

}
