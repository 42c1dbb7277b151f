/*
 * Shows a flat list that mixes date headers with diagnostic rows, built from CustomListItem
 * entries. getItemViewType maps ContentListItem to 1 and HeaderListItem to 0, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts each entry to the class that matches
 * its holder. A header shows the today or yesterday text as given, or formats any other date
 * string as dd/MM/yyyy. A row shows the time of its fix, the street and town, the road speed and a
 * type label.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.ContentListItem
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.CustomListItem
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.HeaderListItem
import landezo.matrixtelematics.com.matrixfleet.model.Diagnostics
import landezo.matrixtelematics.com.matrixfleet.utils.DiagnosticTypes
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DiagnosticReportAdapter (val context: Context, private var diagnosticList: ArrayList<CustomListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // view type 1 = diagnostic row, anything else = date header
            return if (viewType == 1) DiagnosticViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.itemview_diagnostic, parent, false))
            else HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.itemview_diagnostic_header, parent, false))

    }

    /**
     * Keeps a reference to the caller's list rather than a copy and redraws every row. Changes
     * made to the list later are not seen until notify is called again.
     */
    fun updateDiagnostics(diagnosticList:ArrayList<CustomListItem>){
        this.diagnosticList = diagnosticList
        notifyDataSetChanged()
    }

    /**
     * super returns 0, the same value as the header type, so any other CustomListItem subclass is
     * given the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(diagnosticList[position]){
            is ContentListItem -> 1
            is HeaderListItem -> 0
            else ->{
                super.getItemViewType(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return diagnosticList.size
    }

    /**
     * The holder class follows getItemViewType, so each cast matches its entry. The diagnostics
     * and headerText fields must be non-null, or !! throws a NullPointerException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiagnosticViewHolder){
            (diagnosticList[position] as ContentListItem).let {it.diagnostics!! }.apply {
                holder.bind(this)
            }
        }else if (holder is HeaderViewHolder){
            (diagnosticList[position] as HeaderListItem).let { it.headerText!! }.apply{
                holder.bind(this)
            }
        }
    }

    inner class DiagnosticViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(diagnostics: Diagnostics) {

            // Joda converts gpsTime into a DateTime in the device's default zone, which is then
            // printed as hours, minutes and seconds, for example 14:05:09.
            val DATE_FORMATTER = DateTime(diagnostics.gpsTime)
            val formatter = DateTimeFormat.forPattern("HH:mm:ss")

            view.findViewById<TextView>(R.id.txtTimeStamp).text = (formatter.print(DATE_FORMATTER))

            // Puts the street and the town on separate lines, for example "Main Road," followed by
            // the town on the next line.
            val coordinates = diagnostics.street + ",\n" + diagnostics.town
            view.findViewById<TextView>(R.id.txtAddress).text = coordinates

            view.findViewById<TextView>(R.id.txtScoreTop).text = diagnostics.roadSpeed.toString()
            view.findViewById<TextView>(R.id.txtType).text = DiagnosticTypes.getType(diagnostics.messageType)


        }

    }

    inner class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(time: String){
            // Only the localized today and yesterday strings are shown as they are. Any other text
            // must be a date Joda can parse, or the DateTime constructor throws, and it is then
            // shown as day/month/year.
            if (time != context.getString(R.string.today) && time != context.getString(R.string.yesterday)){
                val headerTime = DateTime(time)
                val formatter = DateTimeFormat.forPattern("dd/MM/yyyy")
                view.findViewById<TextView>(R.id.txtTimeStamp).text = formatter.print(headerTime)
            }else{
                view.findViewById<TextView>(R.id.txtTimeStamp).text = time
            }
        }
    }
}
