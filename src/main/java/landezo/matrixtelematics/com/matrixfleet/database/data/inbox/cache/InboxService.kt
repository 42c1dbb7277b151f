/*
 * Singleton wrapper around the inbox DAO that fetches the DAO from the Room database on each call
 * and returns its results unchanged. Insert, delete and lookup therefore behave exactly as
 * InboxDao defines them.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache

import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.database.RoomService

@Singleton
open class InboxService @Inject constructor(private val db: RoomService.AppDatabase) {
  open suspend fun insertMessages(inboxEntityList: List<InboxEntity>) = db.inboxDao().insertMessages(inboxEntityList)

  open suspend fun insertOneMessage(inboxEntity: InboxEntity) = db.inboxDao().insertOneMessage(inboxEntity)

  /**
   * This method is not open, so subclasses cannot override it.
   */
  suspend fun getAllMessages() = db.inboxDao().getAllMessages()

  open suspend fun getOneMessage(messageId: Int) = db.inboxDao().getOneMessage(messageId)

  open suspend fun deleteOneMessage(messageId: Int) = db.inboxDao().deleteOneMessage(messageId)

  open suspend fun delete() = db.inboxDao().delete()
}
