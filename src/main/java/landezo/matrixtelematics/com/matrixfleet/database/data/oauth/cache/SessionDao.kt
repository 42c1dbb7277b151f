/*
 * Room access for the stored session: inserts replace any row with the same primary key, reads and
 * the Flow watch only id 1, and delete empties the whole table.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAccessToken(sessionEntity: SessionEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAccessTokenTmp(sessionEntity: SessionEntity)

    /**
     * Rows saved under another id, such as mockSession's id 0, are never returned by this or the
     * Flow query.
     */
    @Query("SELECT * FROM session WHERE id = 1 LIMIT 1")
    suspend fun getAccessToken(): SessionEntity

    @Query("SELECT * FROM session WHERE id = 1 LIMIT 1")
    fun subscribeOnSession(): Flow<SessionEntity>

    @Query("DELETE FROM session")
    suspend fun delete()
}
