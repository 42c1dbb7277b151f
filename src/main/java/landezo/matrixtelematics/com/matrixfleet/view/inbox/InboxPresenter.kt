/*
 * Loads inbox messages from the repository, sorts them newest first, wraps each one as an
 * unselected InboxItem and pushes the list to the view model. Deletion removes the chosen messages
 * one by one and then reloads the list. Both actions run in coroutines started with the
 * BasePresenter's launch, and they turn the view model's loading flag on and off around their
 * work.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox

import dagger.hilt.android.scopes.FragmentScoped
import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxRepository
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import javax.inject.Inject

@FragmentScoped
class InboxPresenter @Inject constructor(val viewModel: InboxViewModel, val inboxRepository: InboxRepository)
    : BasePresenter() {

    /**
     * On Ok the sorted list is sent to the view model. On Err the view model gets an error
     * carrying the NO_MESSAGES code. Loading is cleared in both cases.
     */
    fun getInbox(startDate: String) {
        launch {
            viewModel.setLoading(true)
            val inboxResult = inboxRepository.getAllInboxMessages(startDate)
            if (inboxResult is Ok) {
                val sortedList = sortByMostRecent(inboxResult.value as ArrayList<InboxEntity>)
                viewModel.sendInbox(createConsolidatedList(sortedList))
            }
            if (inboxResult is Err) {
                viewModel.setError(ErrorInfo(code = Error.NO_MESSAGES, resourceId = R.string.error_getting_messages))
            }
            viewModel.setLoading(false)
        }
    }

    fun deleteInbox(messages: List<InboxItem>, context: Context) {
        launch {
            viewModel.setLoading(true)
            // A failed delete reports an error but does not stop the remaining deletes or the
            // reload that follows.
            for (inbox in messages) {
                val id: Int = inbox.inboxEntity.id
                val inboxResult = inboxRepository.deleteInboxMessage(id)
                if (inboxResult is Err) {
                    viewModel.setError(ErrorInfo(resourceId = R.string.error_deleting_message))
                }
            }
            delay(timeMillis = 200)
            // The reload uses the current time, formatted as yyyyMMddHHmmss, as its start date.
            getInbox(startDate = DateTimeHelper.getToday("yyyyMMddHHmmss"))
            // getInbox launches its own coroutine and returns at once, so this line runs before
            // the reload finishes; the reload's own setLoading(false) ends the loading state.
            viewModel.setLoading(false)
        }
    }

    /**
     * Keeps the input order and starts every item unselected.
     */
    private fun createConsolidatedList(inboxList: ArrayList<InboxEntity>): ArrayList<InboxItem> {
        val inbox: ArrayList<InboxItem> = ArrayList()

        for (item in inboxList) {
            inbox.add(InboxItem(inboxEntity = item, selected = false))
        }

        return inbox
    }

    private fun sortByMostRecent(
        inboxEntity: ArrayList<InboxEntity>): ArrayList<InboxEntity> {

        // sortByDescending sorts the list in place and is stable, so messages with equal sentDate
        // keep their relative order.
        if (inboxEntity.size > 1) {
            inboxEntity.sortByDescending { it.sentDate }
        }

        return inboxEntity
    }

    /**
     * Error code put into ErrorInfo when loading the inbox fails.
     */
    object Error {
        const val NO_MESSAGES: Int = 1
    }
}
