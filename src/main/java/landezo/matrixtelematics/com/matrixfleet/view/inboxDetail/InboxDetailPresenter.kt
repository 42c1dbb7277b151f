/*
 * Marks an inbox message as read on a coroutine and raises the shared view model's loading flag
 * while it works. The read date is written into the entity passed in, so the caller's object
 * changes too, not just the stored copy.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxRepository
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

@FragmentScoped
class InboxDetailPresenter @Inject constructor(
    private val viewModel: InboxDetailViewModel,
    private val inboxRepository: InboxRepository
) : BasePresenter() {

    /**
     * Only a message whose readDate equals the minimum timestamp is written to the repository. For
     * any other readDate the loading flag is just set on and back off, with no write.
     */
    fun markInboxMessageAsRead(inboxEntity: InboxEntity) {
        launch {
            viewModel.setLoading(true)

            // An unread message carries the minimum timestamp as its read date
            if(inboxEntity.readDate == "0001-01-01T00:00:00"){
                val now = DateTimeHelper.convertTimeMillisToStringTimestamp(System.currentTimeMillis())
                inboxEntity.readDate = now
                inboxRepository.markInboxMessageAsRead(inboxEntity)
            }

            viewModel.setLoading(false)
        }
    }
}
