/*
 * Shows a RecyclerView list that mixes date header rows and scored journey rows, picking each
 * row's layout from the item's type field. The list sits in a nullable field that the constructor
 * fills and setAdapterList replaces. Both setAdapterList and setUserPreference redraw every row.
 * getItemViewType reads the item's type, onCreateViewHolder inflates the matching layout, and bind
 * casts the item to the matching subclass and fills the holder. Tapping a journey row passes that
 * item and its position to the listener.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyScoreDetailsReportClickListener
import landezo.matrixtelematics.com.matrixfleet.ui.CircularProgressBar
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper
import landezo.matrixtelematics.com.matrixfleet.utils.Utils
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyDateItem
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyScoreListItem
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.ListItem

class ScoreReportAdapter(private val mContext: Context,
                         mConsolidatedList:List<ListItem>,
                         private val mListener: OnJourneyScoreDetailsReportClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The init block copies the constructor parameter of the same name into this field.
     * getItemCount treats null as an empty list, but getItemViewType and bind use !! and assume
     * the list is set.
     */
    private var mConsolidatedList: List<ListItem>? = null
    /**
     * Starts at 0, which matches neither branch in JourneyViewHolder.bind, so no distance text is
     * set until setUserPreference is called with 1 or 2.
     */
    private var mUserPreference: Int = 0

    init {
        this.mConsolidatedList=mConsolidatedList
    }

    fun setAdapterList(adapterList: List<ListItem>){
        mConsolidatedList = adapterList
        // Redraws every row, since the whole list may have changed and no item-level difference is
        // worked out.
        notifyDataSetChanged()
    }

    fun setUserPreference(userPreference:Int){
        mUserPreference = userPreference
        notifyDataSetChanged()
    }

    /**
     * Any view type other than 0 or 2 throws, so the list must hold only items whose type is one
     * of these.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types: 0 is a date header, 2 is a scored journey
        return when (viewType) {
            0-> {
                val listItem = inflater.inflate(R.layout.list_item_date, parent, false)
                DateViewHolder(listItem)
            }
            2-> {
                val listItem = inflater.inflate(R.layout.list_item_score_journey, parent, false)
                JourneyViewHolder(listItem)
            }
            else -> throw Exception("Illegal type exception")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder, position, mListener)
    }

    private fun bind(holder: RecyclerView.ViewHolder, position: Int, listener: OnJourneyScoreDetailsReportClickListener) {
        // The holder's view type came from getItemViewType for this same position, so each cast
        // below relies on an item's type value matching its class.
        when (holder.itemViewType) {
            0-> {
                val dateItem = mConsolidatedList!![position] as JourneyDateItem
                (holder as DateViewHolder).mTxtJourneyDateTime.text = DateTimeHelper.getAbbreviatedDate(dateItem.dateTime.toDate())
            }

            2-> {
                val journeyItem = mConsolidatedList!![position] as JourneyScoreListItem
                (holder as JourneyViewHolder).bind(journeyItem)
                // The click listener is set again on every bind, so a recycled row reports the
                // journey and position it was last bound to.
                holder.itemView.setOnClickListener {
                    listener.onItemClick(journeyItem,position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mConsolidatedList?.size ?: 0
    }

    /**
     * Returns the item's own type value unchanged, so it must be one of the numbers
     * onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int) = mConsolidatedList!![position].type

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTxtJourneyDateTime: TextView = itemView.findViewById(R.id.txtDate)
    }

    inner class JourneyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(journeyItem: JourneyScoreListItem) {
            // Each view is looked up by id on every bind rather than kept in the holder.
            itemView.findViewById<CircularProgressBar>(R.id.overallCircularProgressBar).willAnimate = true
            // journeyScoreDetails is forced non-null, so a journey item without details throws
            // here.
            itemView.findViewById<CircularProgressBar>(R.id.overallCircularProgressBar).progress = journeyItem.journeyScoreDetails!!.overallScore
            itemView.findViewById<TextView>(R.id.txtOverallScore).text = journeyItem.journeyScoreDetails!!.overallScore.toString()
            itemView.findViewById<TextView>(R.id.txtJourneyDuration).text = DateTimeHelper.getFormattedTimeFromSeconds(journeyItem.journeyScoreDetails!!.duration)

            val journeyStartTime = journeyItem.journeyScoreDetails!!.startDate
            val journeyEndTime = journeyItem.journeyScoreDetails!!.endDate

            // Start and end dates are first written as zone-less strings in this pattern, then
            // convertInLocalTime turns each string into an HH:mm local time. No locale is given,
            // so the device default is used.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val journeyStartTimeStr = dateFormatter.format(journeyStartTime)
            val journeyStartDateTimeLocal = DateTimeHelper.convertInLocalTime(journeyStartTimeStr,"HH:mm")
            val journeyEndTimeStr = dateFormatter.format(journeyEndTime)
            val journeyEndDateTimeLocal = DateTimeHelper.convertInLocalTime(journeyEndTimeStr,"HH:mm")

            itemView.findViewById<TextView>(R.id.txtJourneyStartTime).text = journeyStartDateTimeLocal
            itemView.findViewById<TextView>(R.id.txtJourneyEndTime).text = journeyEndDateTimeLocal

            itemView.findViewById<TextView>(R.id.txtStartStreet).text = journeyItem.journeyScoreDetails!!.startStreet
            itemView.findViewById<TextView>(R.id.txtEndStreet).text = journeyItem.journeyScoreDetails!!.endStreet

            itemView.findViewById<TextView>(R.id.txtStartTown).text = journeyItem.journeyScoreDetails!!.startTown
            itemView.findViewById<TextView>(R.id.txtEndTown).text = journeyItem.journeyScoreDetails!!.endTown

            // Miles are shown with one decimal place, formatted in the default locale.
            val distanceStr = "%.1f".format(DistanceHelper.convertMetresToMiles(journeyItem.journeyScoreDetails!!.distance))
            // Distance unit preference: 2 shows kilometres (whole part only), 1 shows miles
            if (mUserPreference == 2) {
                val mUserPrefferedDistance = Utils.convertMilesToKilometres("%.1f".format(Locale.US, DistanceHelper.convertMetresToMiles(journeyItem.journeyScoreDetails!!.distance)).toDouble()).toString().split("\\.".toRegex()).dropLastWhile {
                    it.isEmpty()
                }
                itemView.findViewById<TextView>(R.id.txtJourneyDistance).text = "${mUserPrefferedDistance[0]} ${mContext.getString(R.string.kilometres_in)}"
            } else if (mUserPreference == 1) {
                itemView.findViewById<TextView>(R.id.txtJourneyDistance).text = "${distanceStr} ${mContext.getString(R.string.miles_in)}"
            }
        }
    }
}
