/*
 * Stores, reads, watches and deletes the cached OAuth session through the session service, and
 * wipes the database through the database service. The suspend read and insert paths turn raw
 * service results into Result values with helpers from BaseRepository: the insert count is
 * converted to Long for errorOrInsert, and a missing cached session goes through errorIfNull with
 * a fixed message. The Tmp variants are plain functions that call the services directly, without a
 * Result wrapper or a dispatcher switch.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository

import com.github.michaelbull.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseService
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Oauth repository.
 *
 * @property sessionService session cache service
 */
@Singleton
open class OAuthCacheRepository @Inject constructor(
    private val sessionService: SessionService,
    val dbService: DatabaseService
) : BaseRepository() {

    /**
     * Insert session.
     *
     * @param sessionEntity session
     * @return insert result
     */
    open suspend fun insertSession(
        sessionEntity: SessionEntity
    ): Result<Unit, ErrorInfo> =
        sessionService.insertToken(sessionEntity).toLong().errorOrInsert()

    /**
     * Non-suspending counterpart of insertSession that calls insertTokenTmp and returns nothing,
     * so the caller gets no insert result to check.
     */
    fun insertSessionTmp(sessionEntity: SessionEntity) {
        sessionService.insertTokenTmp(sessionEntity)
    }

    /**
     * Get session.
     *
     * @return session
     */
    open suspend fun getSession(): Result<SessionEntity, ErrorInfo> =
        errorIfNull(
            sessionService.getCachedToken(),
            "Error getting session"
        )

    /**
     * Subscribe on session.
     *
     * @return session flow
     */
    open fun subscribeOnSession(): Flow<SessionEntity> = sessionService.subscribeOnSession()

    /**
     * Delete token.
     */
    open suspend fun deleteToken() {
        // Unlike getSession, this passes the service call through without wrapping it in a Result.
        return sessionService.deleteSession()
    }

    /**
     * Drop all tables.
     */
    open suspend fun dropAllTables() {
        // Moving dropAll onto the IO dispatcher keeps it off the caller's coroutine context.
        withContext(Dispatchers.IO) {
            dbService.dropAll()
        }
    }

    /**
     * Calls dropAll on the calling thread with no dispatcher switch, so the caller decides which
     * thread it runs on.
     */
    fun dropAllTablesTmp() {
        dbService.dropAll()
    }
}
