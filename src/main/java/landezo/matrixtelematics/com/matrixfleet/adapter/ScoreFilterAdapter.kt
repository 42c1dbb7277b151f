/*
 * Lists per-vehicle journey score summaries, one row each, showing a circular score gauge, vehicle
 * image, registration, overall score, distance, duration and journey count. The distance unit
 * comes from userPreference, so rows show no distance until setUserPreference supplies 1 or 2,
 * which also redraws every row. setJourneyScoreSummaryList replaces the data without notifying
 * RecyclerView, so the caller has to trigger a refresh. Tapping a row passes its summary and
 * current adapter position to the listener.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyScoreSummaryReportClickListener
import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails
import landezo.matrixtelematics.com.matrixfleet.ui.CircularProgressBar
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class ScoreFilterAdapter(private val context: Context, private var consolidatedList: List<JourneyScoreDetails>, private val listener: OnJourneyScoreSummaryReportClickListener) : RecyclerView.Adapter<ScoreFilterAdapter.ScoreFilterViewHolder>() {

    // 1 = miles, 2 = kilometres
    private var userPreference: Int = 0

    /**
     * The list reference is replaced, but the adapter is not notified, so visible rows keep the
     * old data until a redraw.
     */
    fun setJourneyScoreSummaryList(journeyScoreDetailsList: List<JourneyScoreDetails>) {
        consolidatedList = journeyScoreDetailsList
    }

    /**
     * A full rebind is needed because distance text is computed only during bind.
     */
    fun setUserPreference(userPreference: Int) {
        this.userPreference = userPreference
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreFilterViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.score_report_list_row, parent, false)
        return ScoreFilterViewHolder(view)
    }


    override fun onBindViewHolder(holder: ScoreFilterAdapter.ScoreFilterViewHolder, position: Int) {
        holder.bind(consolidatedList[position], listener)
    }

    override fun getItemCount(): Int {
        return consolidatedList.size

    }

    inner class ScoreFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The child views are looked up once per holder and reused across rebinds.
         */
        var ivCircularProgressBar: CircularProgressBar = view.findViewById(R.id.ivCircularProgressBar)
        var imgVehicleType: ImageView = view.findViewById(R.id.imgVehicleType)
        var txtScoreVrn: TextView = view.findViewById(R.id.txtScoreVrn)
        var txtOverallScore: TextView = view.findViewById(R.id.txtOverallScore)
        var txtScoreDistance: TextView = view.findViewById(R.id.txtScoreDistance)
        var txtScoreDuration: TextView = view.findViewById(R.id.txtScoreDuration)
        var txtJourneyCount: TextView = view.findViewById(R.id.txtJourneyCount)


        fun bind(journeyScoreDetails: JourneyScoreDetails, listener: OnJourneyScoreSummaryReportClickListener) {
            // Animation is enabled on every bind, so a recycled row animates to its new score.
            ivCircularProgressBar.setWillAnimate(true)
            ivCircularProgressBar.setProgress(journeyScoreDetails.overallScore)
            // A null or empty URL gets a transparent image, which clears a picture left over from
            // a recycled row.
            if (journeyScoreDetails.vehicleImageUrl != null && journeyScoreDetails.vehicleImageUrl != "") {
                Picasso.get().load(journeyScoreDetails.vehicleImageUrl).into(imgVehicleType)
            } else {
                imgVehicleType.setImageResource(android.R.color.transparent)
            }

            txtScoreVrn.text = journeyScoreDetails.vehicleReg
            txtOverallScore.text = journeyScoreDetails.overallScore.toString()
            if (userPreference == 1) {
                // The converted value's text is split at the decimal point, and only the whole
                // part is kept, so "12.87" shows as "12" followed by the miles string.
                val res: Array<String> = DistanceHelper.convertMetresToMiles(journeyScoreDetails.distance).toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                txtScoreDistance.text = res[0] + context.getString(R.string.journey_miles)
            } else if (userPreference == 2) {
                // Metres are converted to miles and then to kilometres, truncated the same way,
                // with a literal " Km" suffix.
                val res: Array<String> = Utils.convertMilesToKilometres(DistanceHelper.convertMetresToMiles(journeyScoreDetails.distance)).toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                txtScoreDistance.text = (res[0]) + " Km"
            }
            txtScoreDuration.text = DateTimeHelper.durationToHoursAndMinutes(journeyScoreDetails.duration)
            txtJourneyCount.text = journeyScoreDetails.journeyCount.toString()

            itemView.setOnClickListener {
                // adapterPosition is read when the row is tapped, so it reflects the row's
                // position at that moment.
                listener.onItemClick(journeyScoreDetails, adapterPosition)
            }

        }
    }

}
