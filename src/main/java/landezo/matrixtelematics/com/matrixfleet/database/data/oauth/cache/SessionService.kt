/*
 * Passes each call straight to the injected database's session DAO. The suspend methods finish
 * their work before returning. insertTokenTmp returns at once and writes on an Anko background
 * thread, so a read made right after it may not see the new row.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache

import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.database.RoomService

import org.jetbrains.anko.doAsync

/**
 * This is access token service for cache session.
 */
class SessionService @Inject constructor(private val db: RoomService.AppDatabase) {

    suspend fun insertToken(sessionEntity: SessionEntity): Long {
        return db.sessionDao().addAccessToken(sessionEntity)
    }

    fun insertTokenTmp(sessionEntity: SessionEntity) {
        doAsync {
            db.sessionDao().addAccessTokenTmp(sessionEntity)
        }
    }

    suspend fun getCachedToken(): SessionEntity {
        return db.sessionDao().getAccessToken()
    }

    fun subscribeOnSession() = db.sessionDao().subscribeOnSession()

    suspend fun deleteSession() {
        db.sessionDao().delete()
    }

}
