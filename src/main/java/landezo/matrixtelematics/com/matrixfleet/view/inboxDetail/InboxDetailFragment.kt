/*
 * Shows one inbox message and marks it as read. newInstance puts the message entity into the
 * fragment's argument bundle under a private key. onViewCreated reads it back, fills the title,
 * body and sent-date text views, then passes the same entity to the injected presenter. The
 * argument is read with a non-null assertion, so the fragment has to be built through newInstance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.View
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

@AndroidEntryPoint(FragmentMVVM::class)
class InboxDetailFragment : Hilt_InboxDetailFragment() {

    @Inject
    lateinit var presenter: InboxDetailPresenter
    /**
     * Fragment-scoped like the presenter, so the presenter's constructor receives this same
     * instance.
     */
    @Inject
    override lateinit var viewModel: InboxDetailViewModel
    /**
     * Assigned only in onViewCreated, and being lateinit, any read before that throws.
     */
    private lateinit var inboxEntity: InboxEntity

    override val viewPresenter: InboxDetailPresenter
        get() = presenter

    override fun viewName(): String {
        return this::class.java.simpleName
    }

    override fun layoutRes(): Int {
        return R.layout.layout_inbox_detail
    }

    /**
     * onViewCreated runs once the view exists, which setMessageText needs because it calls
     * requireView; the argument must be read first because setMessageText uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get arguments
        inboxEntity = arguments?.getParcelable(INBOX_ENTITY)!!

        // Set inbox message data
        setMessageText()

        // Mark as read
        presenter.markInboxMessageAsRead(inboxEntity)

    }

    private fun setMessageText() {
        requireView().findViewById<TextView>(R.id.txtMessageTitle).text =
            inboxEntity.messageTitle
        requireView().findViewById<TextView>(R.id.txtMessageBody).text =
            inboxEntity.messageBody
        // The sent date is rewritten with the pattern hour:minute, a spaced dash, then
        // day/month/year, using the context for the conversion.
        requireView().findViewById<TextView>(R.id.txtMessageSentDate).text =
            DateTimeHelper.parseDateString(inboxEntity.sentDate,"HH:mm - dd/MM/yyyy", requireContext())
    }

    companion object {
        private const val INBOX_ENTITY = "INBOX_ENTITY"

        /**
         * The key is private, so this is the only way the argument gets written under the name
         * onViewCreated reads.
         */
        fun newInstance(inboxEntity: InboxEntity): InboxDetailFragment {
            val fragment = InboxDetailFragment()
            val args = Bundle()
            args.putParcelable(INBOX_ENTITY, inboxEntity)
            fragment.arguments = args
            return fragment
        }
    }
}
