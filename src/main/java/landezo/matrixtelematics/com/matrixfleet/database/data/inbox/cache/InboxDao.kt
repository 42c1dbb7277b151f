/*
 * Room queries for the local Inbox table, keyed by the message id column.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InboxDao {
  /**
   * With REPLACE, a message whose id already exists overwrites the stored row. The returned list
   * holds the row ID of each inserted item.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertMessages(inboxEntityList: List<InboxEntity>): List<Long>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertOneMessage(inboxEntity: InboxEntity): Long

  /**
   * Returns the number of rows changed, which is zero when no message has that id.
   */
  @Query("UPDATE Inbox SET readDate = :readDate WHERE id = :messageId")
  suspend fun updateInboxMessageReadDate(messageId: Long, readDate: String): Int

  @Query("SELECT * FROM Inbox ORDER BY sentDate asc")
  suspend fun getAllMessages(): List<InboxEntity>

  @Query("DELETE FROM Inbox")
  suspend fun delete()

  @Query("DELETE FROM Inbox WHERE id = :messageId")
  suspend fun deleteOneMessage(messageId: Int): Int

  @Query("SELECT * FROM Inbox WHERE id = :messageId")
  suspend fun getOneMessage(messageId: Int): InboxEntity
}
