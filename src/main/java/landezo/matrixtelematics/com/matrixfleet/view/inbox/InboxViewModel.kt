/*
 * Passes inbox lists from the presenter to subscribers through a broadcast channel. sendInbox
 * launches a coroutine in the view model's scope for each send.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox

import dagger.hilt.android.scopes.FragmentScoped
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import javax.inject.Inject

@FragmentScoped
open class InboxViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Holds up to two lists; a send suspends while the buffer is full.
     */
    val inboxListChannel = BroadcastChannel<ArrayList<InboxItem>>(capacity = 2)

    open fun sendInbox(inboxItems: ArrayList<InboxItem>): Job = launch {
        inboxListChannel.send(inboxItems)
    }
}
