/*
 * Lists inbox messages in a RecyclerView and switches between a reading mode and a delete mode.
 * Each row marks unread messages with a bold title and a closed-letter icon. In delete mode rows
 * show a checkbox instead of the arrow, and taps no longer open the message. Selections are
 * written onto the InboxItem objects themselves, so getItemsToDelete can collect them from the
 * list however rows are recycled.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

class InboxAdapter(private val context: Context, val viewMessage: (InboxItem) -> Unit) : RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {

    /**
     * update assigns the caller's list itself, so later changes the caller makes to that list show
     * up here on the next rebind.
     */
    private var dataSet: ArrayList<InboxItem> = ArrayList()

    var deleteMode = false
        set(value) {
            field = value
            // Rebinds every row so that all visible checkboxes and arrows switch at once when the
            // mode changes.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false)
        return InboxViewHolder(view)
    }

    fun update(inboxItems: ArrayList<InboxItem>) {
        dataSet = inboxItems
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    /**
     * Returns the sent date of the row at the end of the list, or an empty string when the list is
     * empty; with 3 items it reads index 2.
     */
    fun getLastMessageDate(): String {
        if (dataSet.size - 1 >= 0)
            return dataSet[dataSet.size - 1].inboxEntity.sentDate

        return ""
    }

    /**
     * Reads the selected flags that the checkbox listener in bind writes onto each item.
     */
    fun getItemsToDelete() = dataSet.filter { inboxItem -> inboxItem.selected }

    inner class InboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(inboxItem: InboxItem) {

            // Only an exact match with this minimum timestamp counts as unread; any other readDate
            // string is drawn as read.
            if(inboxItem.inboxEntity.readDate == "0001-01-01T00:00:00"){
                itemView.findViewById<TextView>(R.id.txtMessageTitle).setTypeface(null, Typeface.BOLD)
                itemView.findViewById<ImageView>(R.id.imgMessageIcon).setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_letter_closed)
                )
            } else {
                itemView.findViewById<TextView>(R.id.txtMessageTitle).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<ImageView>(R.id.imgMessageIcon).setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_letter_open)
                )
            }

            itemView.findViewById<TextView>(R.id.txtMessageTitle).text = inboxItem.inboxEntity.messageTitle
            itemView.findViewById<TextView>(R.id.txtMessagePreview).text = inboxItem.inboxEntity.messageBody

            // Formats the raw sent date with this pattern, for example as 14:05 - 03/02/2021.
            itemView.findViewById<TextView>(R.id.txtMessageSentDate).text = DateTimeHelper.parseDateString(inboxItem.inboxEntity.sentDate, "HH:mm - dd/MM/yyyy", context)

            //Toggle delete checkboxes
            itemView.findViewById<CheckBox>(R.id.checkBoxDelete).toggleGone(deleteMode)
            itemView.findViewById<ImageView>(R.id.imgRightArrow).toggleGone(!deleteMode)

            itemView.findViewById<CheckBox>(R.id.checkBoxDelete).toggleGone(deleteMode)
            // Set from the item on every bind because holders are reused, or a recycled row would
            // keep the previous message's check state.
            itemView.findViewById<CheckBox>(R.id.checkBoxDelete).isChecked = inboxItem.selected
            itemView.findViewById<CheckBox>(R.id.checkBoxDelete).setOnClickListener {
                // The click fires after the checkbox has toggled, so its new state is copied onto
                // the item and the selection stays with the message, not the row.
                inboxItem.selected = itemView.findViewById<CheckBox>(R.id.checkBoxDelete).isChecked
            }

            //View Messages
            itemView.setOnClickListener {
                // Taps are ignored in delete mode so that selecting a row does not open the
                // message.
                if (!deleteMode)
                    viewMessage(inboxItem)
            }
        }
    }
}
