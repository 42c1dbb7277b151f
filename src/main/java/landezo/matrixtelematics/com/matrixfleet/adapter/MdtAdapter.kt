/*
 * Shows Realm objects in a RecyclerView, one row per item, with the item's formatted timestamp and
 * its message text. Rows are inflated from itemview_mdt, and binding casts each entry to Mdt, so
 * the list may hold only Mdt instances or binding throws ClassCastException.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.model.Mdt

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class MdtAdapter(private var mdtList: ArrayList<RealmObject>) : RecyclerView.Adapter<MdtAdapter.MdtViewHolder>() {

    /**
     * Swaps in the caller's list by reference and redraws every row, since no per-item change is
     * known.
     */
    fun updateMdtList(mdtList: ArrayList<RealmObject>) {
        this.mdtList = mdtList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MdtViewHolder {
        return MdtViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.itemview_mdt, parent, false))
    }

    override fun getItemCount(): Int {
        return mdtList.size
    }

    override fun onBindViewHolder(holder: MdtViewHolder, position: Int) {
        holder.bind(mdtList[position] as Mdt)
    }

    inner class MdtViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(mdt: Mdt) {
            // The formatter prints month/day/year and then 24-hour time with seconds, in the
            // default time zone.
            val time = DateTime(mdt.timeStamp)
            val formatter = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss")
            (view.findViewById(R.id.txtTimeStamp) as TextView).text = formatter.print(time)
            (view.findViewById(R.id.txtMessage) as TextView).text = mdt.message

        }

    }
}
