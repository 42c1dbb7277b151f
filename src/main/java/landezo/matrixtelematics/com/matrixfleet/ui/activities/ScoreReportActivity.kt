/*
 * Shows a driving-score report for one period: a header with the overall score, period name,
 * duration and distance, and below it a list of journeys grouped by end date, newest date first.
 * onCreate reads the launch bundle, fills the header, builds the adapter, then asks the presenter
 * for the unit preference and the journeys. onJourneysProvided turns journeys into
 * JourneyScoreDetails and only then requests score summaries. onScoreSummaryProvided merges scores
 * into those entries by id, builds the date-header list and refreshes the adapter. Three flags
 * track which fetch has landed. Tapping a journey opens JourneyDetailsActivity with its scores and
 * closes this screen.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections
import java.util.TreeMap

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.ScoreReportAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyScoreDetailsReportClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ScoreReportScreen
import landezo.matrixtelematics.com.matrixfleet.model.Journey
import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.presenters.ScoreReportPresenter
import landezo.matrixtelematics.com.matrixfleet.ui.CircularProgressBar
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper
import landezo.matrixtelematics.com.matrixfleet.utils.Utils
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyDateItem
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyScoreListItem
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.ListItem

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * The suppression covers showDistanceUnits, where an inner distanceString shadows the outer one.
 */
@Suppress("NAME_SHADOWING")
class ScoreReportActivity : BaseActivity(), ScoreReportScreen.View{
    private val TAG = this.javaClass.simpleName

    /**
     * Built with this activity as its view, so the presenter reports results through the on...
     * callbacks below.
     */
    val presenter = ScoreReportPresenter(this)


    private var bundleJourneyDetails: Bundle? = null

    private var journeysList: List<Journey> = ArrayList()
    private var scoreSummaryList: List<Score> = ArrayList()
    /**
     * One entry per fetched journey; onScoreSummaryProvided later writes scores into these same
     * objects.
     */
    private var consolidatedList: ArrayList<JourneyScoreDetails> = arrayListOf()

    /**
     * Holds a flat mix of date headers and journey rows, in display order.
     */
    private var adapterList: MutableList<ListItem> = arrayListOf()
    private lateinit var adapter: ScoreReportAdapter

    private var navigationDestination: String = ""
    private var summaryOverallScore: Int = -1

    private var scorePeriodName: String = ""
    private var summaryScoreDuration: Int = -1
    private var summaryScoreDistance: Int = -1

    private var scoreType: Int = -1
    /**
     * Always set to 0 in getIntentExtras and passed unchanged to getScoreSummaryList.
     */
    private var scorePeriod: Int = -1

    private var groupId: Int = -1

    /**
     * The first of mServiceIds; only the journeys request uses it, while the score request sends
     * the whole list.
     */
    private var serviceId: Int = 0
    private var mServiceIds: ArrayList<Int> = ArrayList()

    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * These flags record which of the two fetches has filled consolidatedList; updateAdapter
     * clears all three.
     */
    private var journeysAddedToConsolidatedList: Boolean = false
    private var scoresAddedToConsolidatedList: Boolean = false
    private var consolidatedListUpdated: Boolean = false
    /**
     * 1 shows miles and 2 shows kilometres; any other value leaves the distance views untouched.
     * Stays 1 if the preference fetch fails.
     */
    private var userPreference = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_details)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Extras must be read first, because setTitle and initializeLayout read the fields filled
        // here.
        getIntentExtras()
        setTitle()

        initializeLayout()

        // Runs after initializeLayout because onGetUserUnitPreference uses the lateinit adapter.
        presenter.getUserUnitPreference()
        updateData()

    }

    /**
     * Reads the "journeyIdKey" bundle. Only the navigation key is optional. Every other string key
     * is required, because !! throws if it is absent. The numeric values arrive as strings, and
     * toInt throws on text that is not a whole number. A missing group id reads as 0.
     */
    private fun getIntentExtras() {
        val detailIntent = intent

        if (intent != null) {
            bundleJourneyDetails = intent.getBundleExtra("journeyIdKey")

            val bundleJourneyDetailsLocal = detailIntent.getBundleExtra("journeyIdKey")

            if (bundleJourneyDetails?.containsKey("VehicleListSelectorNavigationsKey") == true) {
                navigationDestination = bundleJourneyDetailsLocal?.getString("VehicleListSelectorNavigationsKey")!!
            }

            mServiceIds = bundleJourneyDetailsLocal!!.getIntegerArrayList("serviceIdKey")!!
            serviceId = mServiceIds[0]


            summaryOverallScore = bundleJourneyDetailsLocal.getString("ScoreOverallScoreKey")!!.toInt()


            scorePeriodName = bundleJourneyDetailsLocal!!.getString("ScorePeriodNameKey")!!
            summaryScoreDuration = bundleJourneyDetailsLocal!!.getString("ScoreOverallDuration")!!.toInt()
            summaryScoreDistance = bundleJourneyDetailsLocal!!.getString("ScoreOverallDistance")!!.toInt()

            scoreType = bundleJourneyDetailsLocal!!.getString("scoreTypeReport")!!.toInt()
            scorePeriod = 0

            startDate = bundleJourneyDetailsLocal!!.getString("startDateJourney")!!
            endDate = bundleJourneyDetailsLocal!!.getString("endDateJourney")!!

            groupId = bundleJourneyDetailsLocal.getInt("VehicleGroupIdKey")

        }
    }

    /**
     * Only the two known destinations change the title; any other value keeps the default title.
     */
    private fun setTitle(){
        when (navigationDestination) {
            "scoreThreeReport" -> setTitle(R.string.score_three_report_menu_title)
            "scoreRiskReport" -> setTitle(R.string.score_five_report_menu_title)
        }
    }
    private fun showDistanceUnits(){
        // The stored distance is in metres and is converted to miles here. The text is cut at the
        // first "." below, so a value of 12.9 miles shows as "12": it is truncated, not rounded.
        val distanceString = DistanceHelper.convertMetresToMiles(summaryScoreDistance.toString().split("\\.").toTypedArray()[0].toDouble()).toString()

        if(userPreference == 1){
            findViewById<TextView>(R.id.txtSummaryDistance).text = distanceString.split(".").toTypedArray()[0]
            findViewById<TextView>(R.id.txtDistanceUnits).text = getText(R.string.miles)
        }
        else if(userPreference == 2){
            // Kilometres are derived from the miles string, not from the metres, and are truncated
            // the same way.
            val distanceString = Utils.convertMilesToKilometres(distanceString.toDouble()).toString().split(".").toTypedArray()[0]
            findViewById<TextView>(R.id.txtSummaryDistance).text = distanceString
            findViewById<TextView>(R.id.txtDistanceUnits).text = getText(R.string.km)
        }
    }

    private fun initializeLayout() {
        findViewById<TextView>(R.id.txtOverallSummaryScore).text = summaryOverallScore.toString()

        findViewById<CircularProgressBar>(R.id.circularProgressBarScoreDetails).setWillAnimate(true)
        // The overall score is used directly as the ring's progress value.
        findViewById<CircularProgressBar>(R.id.circularProgressBarScoreDetails).progress = summaryOverallScore

        val txtSummaryScorePeriod = findViewById<TextView>(R.id.txtSummaryScorePeriod)
        // Only these six names are written. Any other name leaves the layout's default text.
        when (scorePeriodName) {
            "Today" -> txtSummaryScorePeriod.text = "Today"
            "Yesterday" -> txtSummaryScorePeriod.text = "Yesterday"
            "This Week" -> txtSummaryScorePeriod.text = "This Week"
            "Last Week" -> txtSummaryScorePeriod.text = "Last Week"
            "This Month" -> txtSummaryScorePeriod.text = "This Month"
            "Last Month" -> txtSummaryScorePeriod.text = "Last Month"
        }

        // summaryScoreDuration is in seconds.
        findViewById<TextView>(R.id.txtSummaryDuration).text = DateTimeHelper.getFormattedTimeFromSeconds(summaryScoreDuration)
        findViewById<TextView>(R.id.txtDurationUnit).text = "Hours"

        showDistanceUnits()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerScoreDetails)

        // set the adapter for the journey score list
        adapter = ScoreReportAdapter(this, adapterList, object : OnJourneyScoreDetailsReportClickListener {
            // These fields are shared across clicks and are overwritten by each tap before being
            // bundled.
            var journeyScoreId = ""
            var urbanScore = -1
            var nightScore = -1
            var accelScore = -1
            var decelScore = -1
            var speedScore = -1
            var overallScore = -1

            // Requires journeyScoreDetails to be set, or !! throws. Urban and night scores are
            // merged only for "scoreRiskReport", so for other reports they carry whatever
            // JourneyScoreDetails starts with.
            override fun onItemClick(journeyScore: JourneyScoreListItem, position: Int) {
                journeyScoreId = journeyScore.journeyScoreDetails!!.id
                urbanScore = journeyScore.journeyScoreDetails!!.urbanScore
                nightScore = journeyScore.journeyScoreDetails!!.nightScore
                accelScore = journeyScore.journeyScoreDetails!!.accelerationScore
                decelScore = journeyScore.journeyScoreDetails!!.decelerationScore
                speedScore = journeyScore.journeyScoreDetails!!.speedingScore
                overallScore = journeyScore.journeyScoreDetails!!.overallScore

                val intent = Intent(this@ScoreReportActivity, JourneyDetailsActivity::class.java)

                val bundle = Bundle()

                val serviceIds = mServiceIds
                bundle.putIntegerArrayList("serviceIdKey", serviceIds)
                bundle.putString("journeyDetailIdKey", journeyScoreId)
                bundle.putString("ScorePeriodNameKey", scorePeriodName)
                bundle.putString("VehicleListSelectorNavigationsKey", navigationDestination)
                bundle.putInt("bundleScoreUrban", urbanScore)
                bundle.putInt("bundleScoreNight", nightScore)
                bundle.putInt("bundleScoreAccel", accelScore)
                bundle.putInt("bundleScoreDecel", decelScore)
                bundle.putInt("bundleScoreSpeed", speedScore)
                bundle.putInt("bundleScoreOverall", overallScore)
                intent.putExtra("bundleJourneyDetail", bundle)

                startActivity(intent)
                // Finishing removes this screen from the back stack, so going back from the
                // details screen skips it.
                finish()
            }
        })

        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
    }

    /**
     * The spinner stays visible until updateAdapter hides it. Journeys are requested only if none
     * have been merged yet. On the first call from onCreate, consolidatedListUpdated is false, so
     * the list is filled later through the callbacks.
     */
    private fun updateData() {
        findViewById<ProgressBar>(R.id.progressBarScoreDetails).visibility = View.VISIBLE

        if (!journeysAddedToConsolidatedList) presenter.getJourneysList(serviceId, startDate, endDate)

        if(consolidatedListUpdated) updateAdapter()
    }

    /**
     * Clearing the flags means the next updateData fetches journeys again.
     */
    private fun updateAdapter(){
        if(adapter != null) {
            findViewById<ProgressBar>(R.id.progressBarScoreDetails).visibility = View.GONE

            adapter.setAdapterList(adapterList)
            adapter.notifyDataSetChanged()
        }

        journeysAddedToConsolidatedList = false
        scoresAddedToConsolidatedList = false
        consolidatedListUpdated = false
    }

    /**
     * Rebuilds consolidatedList from scratch on every delivery, so entries from an earlier fetch
     * do not pile up. Scores stay at their defaults until the summaries arrive.
     */
    override fun onJourneysProvided(journeys: List<Journey>) {
        journeysList = journeys

        consolidatedList.clear()

        for (journey in journeysList) {
            val journeyScoreDetails = JourneyScoreDetails()

            journeyScoreDetails.id = journey.id
            journeyScoreDetails.distance = journey.distance
            journeyScoreDetails.duration = journey.duration
            journeyScoreDetails.startDate = journey.startDate
            journeyScoreDetails.endDate = journey.endDate
            journeyScoreDetails.startStreet = journey.startStreet
            journeyScoreDetails.startTown = journey.startTown
            journeyScoreDetails.endStreet = journey.endStreet
            journeyScoreDetails.endTown = journey.endTown
            journeyScoreDetails.startDate = journey.startDate

            consolidatedList.add(journeyScoreDetails)
        }

        journeysAddedToConsolidatedList = true
        // The scores are requested only after the journeys arrive, so every score has an entry it
        // can match by id.
        if (!scoresAddedToConsolidatedList) presenter.getScoreSummaryList(mServiceIds, startDate, endDate, scoreType, scorePeriod, groupId)
    }

    /**
     * Only a toast is shown; the spinner is left as it is.
     */
    override fun onJourneysError(@StringRes messageRes: Int) {
        Toast.makeText(applicationContext, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each score is compared against every journey by id. A score with no matching journey is
     * dropped, and a journey with no score keeps its defaults. With 3 scores and 5 journeys this
     * makes 15 comparisons.
     */
    override fun onScoreSummaryProvided(scoreSummaries: List<Score>) {
        scoreSummaryList = scoreSummaries

        for (score in scoreSummaryList) {
            for (journeyScoreDetails in consolidatedList) {
                if (score.id.equals(journeyScoreDetails.id)) {
                    journeyScoreDetails.overallScore = score.overallScore
                    journeyScoreDetails.speedingScore = score.speedingScore
                    journeyScoreDetails.accelerationScore = score.accelerationScore
                    journeyScoreDetails.decelerationScore = score.decelerationScore

                    if (navigationDestination == "scoreRiskReport") {
                        journeyScoreDetails.urbanScore = score.urbanScore
                        journeyScoreDetails.nightScore = score.nightScore
                    }
                }
            }
        }

        scoresAddedToConsolidatedList = true
        // Set only when both halves are present; createAdapterList below then pushes the merged
        // list.
        if(journeysAddedToConsolidatedList) consolidatedListUpdated = true

        // Create and update adapter list
        createAdapterList()
    }

    override fun onScoreSummaryError(@StringRes messageRes: Int) {
        Toast.makeText(applicationContext, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * The adapter must already exist here, since it is lateinit. The header distance is redrawn in
     * the new unit.
     */
    override fun onGetUserUnitPreference(unitPreference: Int) {
        adapter.setUserPreference(unitPreference)
        userPreference = unitPreference
        showDistanceUnits()
    }

    /**
     * Errors are ignored, so distances stay in miles.
     */
    override fun onGetUserPreferenceError() {}

    // The action that occurs when the back button is pressed
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the toolbar home button is handled. Returning true consumes every item, including
        // unhandled ones.
        val id = item?.itemId
        if (id != null) {
            when (id) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }


    /**
     * Each date header is followed by that day's journeys in fetch order. For example, journeys j1
     * (ended 3 May), j2 (1 May) and j3 (3 May) become [3 May, j1, j3, 1 May, j2]. updateAdapter
     * then hides the spinner and clears the flags.
     */
    private fun createAdapterList(){
        val treeMap = groupDataIntoTreeMap(consolidatedList)
        adapterList = arrayListOf()

        for (date in treeMap.keys) {
            val journeyDateItem = JourneyDateItem()
            journeyDateItem.dateTime = date
            adapterList.add(journeyDateItem)

            for (journeyScoreDetails in treeMap[date]!!) {
                val journeyItem = JourneyScoreListItem()
                journeyItem.journeyScoreDetails = journeyScoreDetails
                adapterList.add(journeyItem)
            }
        }

        adapter.setAdapterList(adapterList)

        updateAdapter()
    }

    /**
     * Groups journeys under the local date of their end time. Within one date, the order of
     * journeyList is kept.
     */
    private fun groupDataIntoTreeMap(journeyList: List<JourneyScoreDetails?>): TreeMap<LocalDate, MutableList<JourneyScoreDetails>> {
        val groupedHashMap = TreeMap<LocalDate, MutableList<JourneyScoreDetails>>()

        for (journeyItem: JourneyScoreDetails in journeyList as List<JourneyScoreDetails>) {
            // Joda builds the DateTime in the device's default time zone, so a journey ending near
            // midnight is grouped by the local calendar day.
            val hashMapKey = DateTime(journeyItem.endDate).toLocalDate()

            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the map; add the object
                // against the existing key.
                groupedHashMap[hashMapKey]?.add(journeyItem)
            } else {
                // The key is not in the map yet; create a new key-value pair
                val list1: MutableList<JourneyScoreDetails> = ArrayList()
                list1.add(journeyItem)
                groupedHashMap[hashMapKey] = list1
            }
        }

        // A reverse-ordered copy makes iteration over keys run from the newest date to the oldest.
        val descHashMap = TreeMap<LocalDate, MutableList<JourneyScoreDetails>>(Collections.reverseOrder<Any>())
        descHashMap.putAll(groupedHashMap)

        return descHashMap
    }
}
