/*
 * Shows the inbox as a list that loads older messages as the user scrolls. On view creation the
 * presenter is asked for messages using the current time, and each later request at the bottom of
 * the list passes the date of the last loaded message. Lists arrive through the view model's inbox
 * channel, which subscriptions hands to the adapter, and failures come back through error(). A
 * menu item switches delete mode, which the fragment, the adapter and the delete button share.
 * inboxAdapter is lateinit and is set only in initAdapter, so any use before that throws.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_inbox.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

@AndroidEntryPoint(FragmentMVVM::class)
class InboxFragment : Hilt_InboxFragment() {

    @Inject
    override lateinit var viewModel: InboxViewModel

    private lateinit var inboxAdapter: InboxAdapter
    /**
     * Overwritten on every scroll event; stays -1 until the first scroll, and RecyclerView also
     * reports -1 when no item is fully visible.
     */
    var lastVisibleItemPosition = -1
    /**
     * Mirrors inboxAdapter.deleteMode and the delete button's visibility; only
     * onOptionsItemSelected flips it.
     */
    private var deleteMode = false

    @Inject
    lateinit var presenter: InboxPresenter

    override val viewPresenter: InboxPresenter
        get() = presenter

    override fun viewName(): String {
        return javaClass.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.inbox_header)

        setHasOptionsMenu(true)

        initAdapter()
        registerRefreshListener()
        registerClickListeners()
        // The first request uses now, formatted as yyyyMMddHHmmss, as its date; scrolling later
        // passes the last loaded message's date instead.
        presenter.getInbox(DateTimeHelper.getToday("yyyyMMddHHmmss"))
    }

    fun registerClickListeners() {
        btnDelete.setOnClickListener {
            // Sends whatever items the adapter reports for deletion, along with a context.
            presenter.deleteInbox(inboxAdapter.getItemsToDelete(),requireContext())
        }
    }

    override fun error(error: ErrorInfo) {
        // A resourceId of -1 means there is no message text to show.
        if (error.resourceId != -1)
            Snackbar.make(coordinator, error.resourceId, Snackbar.LENGTH_LONG).show()

        // Code 1 replaces the list with the no-messages label.
        if (error.code == 1) {
            txtLblNoMessages.toggleVisibility(true)
            inboxSwipeRefreshLayout.toggleVisibility(false)
        }
    }

    private fun initAdapter() {
        inboxAdapter = InboxAdapter(requireContext()) {
            viewMessage(it)
        }

        val layoutManager = LinearLayoutManager(requireContext())

        recyclerViewInboxList.apply {
            adapter = inboxAdapter
            setLayoutManager(layoutManager)
        }

        // Loads older messages once the last item is fully visible
        recyclerViewInboxList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Example: with 20 items this fires once position 19 is fully visible; with 0
                // items, itemCount - 1 is -1, which matches the position reported when nothing is
                // visible.
                if (lastVisibleItemPosition == inboxAdapter.itemCount - 1) {
                    val lastMessageDateTime = inboxAdapter.getLastMessageDate()

                    // When the adapter returns an empty string, no request is made.
                    if (lastMessageDateTime != "") {
                        val date = DateTimeHelper.parseDateString(lastMessageDateTime, "yyyyMMddHHmmss", requireContext())

                        presenter.getInbox(date)
                    }
                }
            }
        })
    }


    private fun viewMessage(inboxItem: InboxItem) {
        ScreenNavigator.inboxContent(inboxItem.inboxEntity)
    }

    override fun layoutRes(): Int {
        return R.layout.layout_inbox
    }

    override fun subscriptions() {
        super.subscriptions()
        launch {
            // Each list the view model sends on the channel is passed to the adapter.
            viewModel.inboxListChannel.asFlow().collectSafe(this).collect {
                inboxAdapter.update(it)
            }
        }
    }

    override fun showProgress(showProgress: Boolean) {
        progressBar.toggleGone(showProgress)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.inbox_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle item selection
        if (item.itemId == R.id.action_delete) {

            deleteMode = !deleteMode
            // The adapter and the delete button must follow the same flag, or the selection would
            // not match the button.
            inboxAdapter.deleteMode = deleteMode
            btnDelete.toggleGone(deleteMode)

            // The title names the mode that the next tap switches to.
            if (deleteMode) item.title = getString(R.string.view)
            else item.title = getString(R.string.delete)
        }
        return super.onOptionsItemSelected(item)
    }


    private fun registerRefreshListener() {
        inboxSwipeRefreshLayout.setOnRefreshListener {
            presenter.getInbox(DateTimeHelper.getToday("yyyyMMddHHmmss"))
            // The swipe spinner is cleared right away, not when the data arrives.
            inboxSwipeRefreshLayout.isRefreshing = false
        }
    }


}
