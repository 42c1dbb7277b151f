/*
 * Shows a per-vehicle list that combines journey totals with overall scores for a chosen date
 * range, and opens ScoreReportActivity for the vehicle the user taps. Vehicle ids, score type,
 * group and destination come from the "ReportDateRange" intent bundle. A choice on the date
 * spinner sets startDate, endDate and scorePeriod, then updateData asks ScoreFilterPresenter for
 * journey summaries. The journey callback builds one JourneyScoreDetails per summary and asks for
 * score summaries, and the score callback copies overall scores across by serviceId and refreshes
 * the adapter. Three boolean flags follow this two-step load and are cleared after each refresh,
 * while the sort spinner reorders the merged list in place.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.ScoreFilterAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyScoreSummaryReportClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ScoreFilterScreen
import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.presenters.ScoreFilterPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Constants
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

import org.joda.time.DateTime
import org.joda.time.LocalDate

class ScoreFilterActivity : BaseActivity(), ScoreFilterScreen.View {

    /**
     * Last journey summaries from the presenter, kept only as the source for building
     * consolidatedList.
     */
    private var journeySummaryList: List<JourneySummary> = ArrayList()
    /**
     * Last score summaries; updateAdapter shows the no-results text when this is empty, even if
     * journeys arrived.
     */
    private var scoreSummaryList: List<Score> = ArrayList()

    //built from the journey summaries; overall scores are filled in later from the score summaries//
    private var consolidatedList: MutableList<JourneyScoreDetails> = ArrayList()

    private var mAdapter: ScoreFilterAdapter? = null
    /**
     * Read from the intent extras and not used elsewhere in this class.
     */
    private var multipleSelect: Boolean = false
    /**
     * Vehicle ids sent with every journey and score request, and used to build the id list for the
     * next screen.
     */
    private var mServiceIds: ArrayList<Int> = ArrayList()
    private var startDate = ""
    private var endDate = ""

    /**
     * Set once the journey callback has rebuilt consolidatedList for the current load.
     */
    private var journeysAddedToConsolidatedList = false
    /**
     * Set once scores have been merged, and stops the journey callback from asking for scores
     * again before the next updateAdapter.
     */
    private var scoresAddedToConsolidatedList = false
    /**
     * True only when scores were merged after journeys were already in place; updateAdapter clears
     * it along with the other two flags.
     */
    private var consolidatedListUpdated = false

    /**
     * Stays -1 unless the intent carries "scoreTypeReport", and is passed on both to the score
     * request and to the next screen.
     */
    private var scoreType = -1
    /**
     * Each date choice sets this: 1 for Today and Yesterday, 2 for the weekly ranges and 3 for the
     * monthly ones.
     */
    private var scorePeriod: Int = -1
    /**
     * Label for the chosen range, sent to the report screen under "ScorePeriodNameKey".
     */
    private var scorePeriodName: String = "This Week"
    /**
     * Stays -1 unless the intent supplies "VehicleGroupIdKey".
     */
    private var groupId: Int = -1

    /**
     * Built at field initialisation with this activity as its View, so its callbacks arrive
     * through the ScoreScreen methods below.
     */
    val presenter = ScoreFilterPresenter(this)
    /**
     * Ids handed to the report screen, with the tapped vehicle first.
     */
    private var mTempServiceIds = ArrayList<Int>()

    /**
     * Picks the toolbar title and is passed on to the report screen.
     */
    private var navigationDestination = ""

    /**
     * The order of steps matters: the adapter has to exist before the first load and before the
     * unit-preference callback, because both reach it through mAdapter!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_summary)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)

        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        getExtrasFromIntent()

        setTitle()

        initializeLayout()
        registerClickListeners()

        setupSpinnerValues()

        defaultReportsByThisWeek()

        presenter.getUserUnitPreference()
    }

    private fun getExtrasFromIntent() {
        if (intent != null) {
            // Recieve data
            val extrasFromIntent = intent.getBundleExtra("ReportDateRange")

            // The bundle and these two keys are required; if one is missing, the !! or the call on
            // a null bundle throws.
            navigationDestination = extrasFromIntent.getString("VehicleListSelectorNavigationsKey")!!
            mServiceIds = extrasFromIntent.getIntegerArrayList("vehicleIdsForJourneyReportKey")!!
            multipleSelect = extrasFromIntent.getBoolean("VehicleListSelectorMultiSelectKey")

            if (extrasFromIntent.containsKey("scoreTypeReport")) {
                // The score type comes in as a string, and text that is not a number throws
                // NumberFormatException here.
                scoreType = Integer.parseInt(extrasFromIntent.getString("scoreTypeReport")!!)
            }


            if (extrasFromIntent.containsKey("VehicleGroupIdKey")) {
                groupId = extrasFromIntent.getInt("VehicleGroupIdKey")
            }
        }
    }

    /**
     * Only the two known destinations set a title; any other value keeps the activity's default
     * label.
     */
    private fun setTitle() {
        when (navigationDestination) {
            "scoreRiskReport" -> setTitle(R.string.score_five_report_menu_title)
            "scoreThreeReport" -> setTitle(R.string.score_three_report_menu_title)
        }
    }

    /**
     * Each spinner's items come from the same Constants array that its listener indexes by
     * position, so a position always maps to the text the user sees.
     */
    private fun setupSpinnerValues() {
        val spinnerArrayAdapterDate = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_DATE_RANGE)

        val outputSpinnerDate = findViewById<View>(R.id.spinnerFilter) as Spinner
        outputSpinnerDate.adapter = spinnerArrayAdapterDate

        val spinnerArrayAdapterSort = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_SCORE_SORT)

        val outputSpinnerSort = findViewById<View>(R.id.spinnerSort) as Spinner
        outputSpinnerSort.adapter = spinnerArrayAdapterSort
    }

    private fun initializeLayout() {
        val recyclerView = findViewById<View>(R.id.recyclerScoreSummary) as RecyclerView
        // The adapter starts with the current consolidatedList object; later loads pass a new list
        // to it through setJourneyScoreSummaryList.
        mAdapter = ScoreFilterAdapter(this, consolidatedList, object : OnJourneyScoreSummaryReportClickListener {
            // These stay -1 until a row is tapped, and are then copied from that row just before
            // the bundle is built.
            var overallScore = -1
            var distance = -1
            var duration = -1

            override fun onItemClick(journeyScoreDetails: JourneyScoreDetails, position: Int) {
                // The tapped vehicle goes first in "serviceIdKey"; the next screen opens that one.
                mTempServiceIds = arrayListOf(journeyScoreDetails.serviceId)

                // With more than one vehicle, the other ids follow it.
                if (mServiceIds.size > 1) {
                    mServiceIds.remove(journeyScoreDetails.serviceId)
                    mTempServiceIds.addAll(mServiceIds)
                }

                overallScore = journeyScoreDetails.overallScore
                duration = journeyScoreDetails.duration
                distance = journeyScoreDetails.distance


                // Most values go out as strings; only the period and the group id go as ints, so
                // the report screen has to read them with the matching getters.
                val bundle = Bundle()
                bundle.putString("VehicleListSelectorNavigationsKey", navigationDestination)
                bundle.putIntegerArrayList("serviceIdKey", mTempServiceIds)
                bundle.putString("ScoreOverallScoreKey", overallScore.toString())
                bundle.putString("ScorePeriodNameKey", scorePeriodName)
                bundle.putString("scoreTypeReport", scoreType.toString())
                bundle.putString("ScoreOverallDistance", distance.toString())
                bundle.putString("ScoreOverallDuration", duration.toString())
                bundle.putString("startDateJourney", startDate)
                bundle.putString("endDateJourney", endDate)
                bundle.putInt("ScorePeriodKey", scorePeriod)
                bundle.putInt("VehicleGroupIdKey", groupId)

                handleNavigationIntent(bundle)
            }
        })
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = mAdapter
    }

    /**
     * Both destinations open ScoreReportActivity with the bundle under "journeyIdKey" and finish
     * this activity, so Back from the report does not return to this list.
     */
    private fun handleNavigationIntent(bundle: Bundle?) {

        when (navigationDestination) {
            "scoreRiskReport" -> {
                val intent = Intent(this, ScoreReportActivity::class.java)
                intent.putExtra("journeyIdKey", bundle)
                startActivity(intent)
                finish()
            }
            else -> {
                val intent = Intent(this, ScoreReportActivity::class.java)
                intent.putExtra("journeyIdKey", bundle)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun registerClickListeners() {
        val spinnerSort = findViewById<View>(R.id.spinnerSort) as Spinner

        spinnerSort.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                // Sorts consolidatedList in place; a text that matches no branch leaves the order
                // as it is, but the adapter is still notified.
                val selection = Constants.SPINNER_VALUES_SCORE_SORT[position]

                when (selection) {
                    "Distance (Highest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(rhs.distance, lhs.distance)
                    }
                    "Distance (Lowest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(lhs.distance, rhs.distance)
                    }
                    "Duration (Highest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(rhs.duration, lhs.duration)
                    }
                    "Duration (Lowest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(lhs.duration, rhs.duration)
                    }
                    "Overall Score (Highest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(rhs.overallScore, lhs.overallScore)
                    }
                    "Overall Score (Lowest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(lhs.overallScore, rhs.overallScore)
                    }
                    "Total Journeys (Highest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(rhs.journeyCount, lhs.journeyCount)
                    }
                    "Total Journeys (Lowest)" -> Collections.sort(consolidatedList) { lhs, rhs ->
                        Integer.compare(lhs.journeyCount, rhs.journeyCount)
                    }
                }
                mAdapter!!.notifyDataSetChanged()

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }

        val spinnerFilter = findViewById<View>(R.id.spinnerFilter) as Spinner

        spinnerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                val selection = Constants.SPINNER_VALUES_DATE_RANGE[position]
                // Both values use Joda's default time zone, so a range's bounds follow the
                // device's local day.
                val today = LocalDate()
                val now = DateTime.now()
                val lastDayCurrentMonth = today.dayOfMonth().withMaximumValue()
                val firstDayCurrentMonth = today.withDayOfMonth(1)

                when (selection) {
                    "This Week" -> defaultReportsByThisWeek()
                    "Today" -> {
                        // On June 5 this gives midnight on June 5 up to midnight on June 6.
                        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(now.withTimeAtStartOfDay().toString())
                        endDate = DateTimeHelper.convertDateStringToServerFormatDateString(now.plusDays(1).withTimeAtStartOfDay().toString())
                        scorePeriod = 1
                        scorePeriodName = "Today"
                    }
                    "Yesterday" -> {
                        // The previous day from 00:00:00.000 through 23:59:59.999, with the same
                        // period code as Today.
                        val startYesterday = now.minusDays(1).withTime(0, 0, 0, 0)
                        val endYesterday = now.minusDays(1).withTime(23, 59, 59, 999)
                        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(startYesterday.toString())
                        endDate = endYesterday.toString()
                        scorePeriod = 1
                        scorePeriodName = "Yesterday"
                    }
                    "This Month" -> {
                        // For a date in June, this gives June 1 to July 1 (an exclusive end).
                        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(firstDayCurrentMonth.toString())
                        endDate = DateTimeHelper.convertDateStringToServerFormatDateString(lastDayCurrentMonth.plusDays(1).toString())
                        scorePeriod = 3
                        scorePeriodName = "This Month"
                    }
                    "Last Month" -> {
                        // The previous calendar month, from its first to its last day. For a date
                        // on March 31, this gives February 1 to March 1 (an exclusive end).
                        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(firstDayCurrentMonth.minusMonths(1).toString())
                        endDate = DateTimeHelper.convertDateStringToServerFormatDateString(today.minusMonths(1).dayOfMonth().withMaximumValue().plusDays(1).toString())
                        scorePeriod = 3
                        scorePeriodName = "Last Month"
                    }
                    "Last Week" -> {
                        // The week before the current one. If calcNextSunday returns the 21st, the
                        // range runs from the 7th to the 14th.
                        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(today).minusDays(7).minusWeeks(1).toString())
                        endDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(today).minusWeeks(1).toString())
                        scorePeriod = 2
                        scorePeriodName = "Last Week"
                    }
                }

                // Runs after every branch, including This Week, whose defaultReportsByThisWeek
                // call has already run updateData once.
                updateData()
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }

    }

    /**
     * Starts a load for the current startDate and endDate, showing the progress bar and hiding any
     * earlier no-results text until the callbacks finish.
     */
    private fun updateData() {
        val noResults = findViewById<View>(R.id.txtNoResultsScore) as TextView
        noResults.visibility = View.GONE

        val progressBar = findViewById<View>(R.id.progressBarScoreSummary) as ProgressBar
        progressBar.visibility = View.VISIBLE

        // This flag is true only between a journey callback and the next updateAdapter call. Each
        // call here starts a new load for the current range, so the flag is cleared first.
        journeysAddedToConsolidatedList = false
        presenter.getJourneySummaryList(mServiceIds, startDate, endDate)

        //refresh the list when journeys and scores have both been merged already//
        if (consolidatedListUpdated) {
            updateAdapter()
        }
    }

    /**
     * Ends a load: it hides the progress bar, shows either the list or the no-results text, and
     * then clears all three flags so the next load starts fresh.
     */
    private fun updateAdapter() {
        // No score rows means no results, whatever the journey callback produced.
        if (mAdapter == null || scoreSummaryList.isEmpty()) {
            val progressBar = findViewById<View>(R.id.progressBarScoreSummary) as ProgressBar
            progressBar.visibility = View.GONE

            val noResults = findViewById<View>(R.id.txtNoResultsScore) as TextView
            noResults.visibility = View.VISIBLE
            mAdapter!!.notifyDataSetChanged()
        } else {
            val progressBar = findViewById<View>(R.id.progressBarScoreSummary) as ProgressBar
            progressBar.visibility = View.GONE

            val noResults = findViewById<View>(R.id.txtNoResultsScore) as TextView
            noResults.visibility = View.GONE
            // The adapter receives the list built by the latest journey callback, which
            // onJourneySummaryProvided replaced with a new object.
            mAdapter!!.setJourneyScoreSummaryList(consolidatedList)
            mAdapter!!.notifyDataSetChanged()
        }

        journeysAddedToConsolidatedList = false
        scoresAddedToConsolidatedList = false
        consolidatedListUpdated = false
    }

    /**
     * Depends on initializeLayout having created the adapter, which onCreate does before asking
     * for the preference.
     */
    override fun onGetUserUnitPreference(unitPreference: Int) {
        mAdapter!!.setUserPreference(unitPreference)
    }

    override fun onGetUserPreferenceError() {

    }

    /**
     * Replaces the merged list with one row per journey summary; overall scores are left unset
     * here until the score callback fills them in.
     */
    override fun onJourneySummaryProvided(journeySummaries: List<JourneySummary>) {
        journeySummaryList = journeySummaries
        // The old list object is emptied before it is replaced, so anything still holding it, such
        // as the adapter, sees no rows until updateAdapter hands over the new list.
        consolidatedList.clear()
        consolidatedList = ArrayList()

        for (journey in journeySummaryList) {
            val journeyScore = JourneyScoreDetails()
            // A null registration becomes an empty string, so each row has a value.
            journeyScore.vehicleReg = if (journey.vehicleReg == null) "" else journey.vehicleReg
            journeyScore.vehicleImageUrl = journey.vehicleImageUrl
            journeyScore.serviceId = journey.serviceId
            journeyScore.distance = journey.distance.toInt()
            journeyScore.duration = journey.duration
            journeyScore.journeyCount = journey.journeyCount

            consolidatedList.add(journeyScore)
        }
        journeysAddedToConsolidatedList = true

        // After updateAdapter clears the flag, each new journey load goes on to request scores; if
        // the score request fails, the flag stays false.
        if (!scoresAddedToConsolidatedList) {
            presenter.getScoreSummaryList(mServiceIds, startDate, endDate, scoreType, scorePeriod, groupId)
        }

    }

    /**
     * Only shows the message; the progress bar is left as it is and no score request follows.
     */
    override fun onJourneySummaryError(strResId: Int) {
        Toast.makeText(applicationContext, strResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Completes a load: it merges scores into the journey rows and always ends by calling
     * updateAdapter.
     */
    override fun onScoreSummaryProvided(scoreSummaries: List<Score>) {
        scoreSummaryList = scoreSummaries
        // Matches each journey row against every score by serviceId. If two scores share an id,
        // the later one wins, and a row with no match keeps its overall score as it was.
        for (journey in consolidatedList) {
            for (score in scoreSummaryList) {
                if (journey.serviceId == score.serviceId) {
                    journey.overallScore = score.overallScore
                }
            }

        }
        scoresAddedToConsolidatedList = true

        if (journeysAddedToConsolidatedList) {
            consolidatedListUpdated = true
        }

        updateAdapter()
    }

    /**
     * Clears the journey flag and hides the progress bar, but leaves the no-results text hidden
     * and the list as it was.
     */
    override fun onScoreSummaryError(strResId: Int) {
        journeysAddedToConsolidatedList = false
        findViewById<ProgressBar>(R.id.progressBarScoreSummary).visibility = View.GONE
        Toast.makeText(applicationContext, strResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reading the extras again and reloading this week means that coming back to this screen
     * resets any chosen range. On first launch it runs after onCreate, so the current week is
     * requested twice.
     */
    override fun onResume() {
        super.onResume()
        getExtrasFromIntent()
        defaultReportsByThisWeek()
    }

    /**
     * Sets the period to the current week. If calcNextSunday returns the 21st, the range runs from
     * the 14th to the 21st, with scorePeriod 2 marking a weekly period.
     */
    private fun defaultReportsByThisWeek() {
        val today = LocalDate()

        // Both bounds come from calcNextSunday, so the week is the seven days that end on that
        // date, with the end exclusive.
        startDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(today).minusDays(7).toString())
        endDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(today).toString())

        scorePeriod = 2
        scorePeriodName = "This Week"

        // Puts the date spinner at position 2 of SPINNER_VALUES_DATE_RANGE before the load starts.
        val spinnerSort = findViewById<View>(R.id.spinnerFilter) as Spinner
        spinnerSort.setSelection(2)

        updateData()
    }

    /**
     * The Up arrow acts like Back, and every menu item is reported as handled because the method
     * always returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null) {
            if (id == android.R.id.home) {
                onBackPressed()
            }
        }
        return true
    }

}
