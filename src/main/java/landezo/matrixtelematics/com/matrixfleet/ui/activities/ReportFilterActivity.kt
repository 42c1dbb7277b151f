/*
 * Shows a per-vehicle summary list for one of several report kinds and lets the user pick a date
 * range, a sort order and a favourite. The report kind, vehicle ids and multi-select flag come
 * from the launching intent. The date spinner and onResume compute start and end strings and ask
 * ReportFilterPresenter for summaries, which come back through the ReportFilterScreen.View
 * callbacks. Results land in mJourneySummaryList, which the sort spinner reorders in place before
 * updateAdapter pushes it to ReportFilterAdapter. Tapping a row forwards the range and vehicle ids
 * to JourneysListActivity and closes this screen.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import io.realm.RealmList

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_gps_report.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.ReportFilterAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyReportClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ReportFilterScreen
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.ReportFilterPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Constants
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * Acts as the presenter's view: the presenter is handed this activity and answers through the
 * override methods below.
 */
class ReportFilterActivity : BaseActivity(), ReportFilterScreen.View {
    override fun onGetUserPreferenceError() {

    }

    /**
     * Holds what the last response produced, filtered for speed reports. The sort spinner reorders
     * this same list in place with Collections.sort, so the object behind the read-only type must
     * be mutable.
     */
    private var mJourneySummaryList: List<JourneySummary> = ArrayList()
    /**
     * Reused buffer for the speed-report filter. After a speed response, mJourneySummaryList
     * points at it, so it is cleared before each refill.
     */
    private val mSpeedSummaryList = ArrayList<JourneySummary>()
    private var mAdapter: ReportFilterAdapter? = null
    /**
     * Start of the chosen range as a string, set by the date spinner or defaultReportsByThisWeek.
     * It is sent both to the presenter and on to JourneysListActivity, as is mEndDate.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    /**
     * Vehicle ids to report on, read from the intent; a row tap may cut it down to one id.
     */
    private var mServiceIds = ArrayList<Int>()
    private var mItemFavourite: MenuItem? = null
    private var mFavouriteDialog: AlertDialog? = null
    private var mFavouriteName = ""
    /**
     * Decides in onOptionsItemSelected whether the star opens the save dialog or is turned off.
     */
    private var mFavouriteEnabled = false
    private val mVehicles = ArrayList<Vehicle>()
    private var multipleSelect = false
    /**
     * Set in getVehicleIdsFromIntent to the same list object as mServiceIds, not a copy, so
     * narrowing in onItemClick shows up here when the ids are passed on.
     */
    private var mTempServiceIds = ArrayList<Int>()
    private var reportName = ""
    val mPresenter = ReportFilterPresenter(this)

    /**
     * Order matters: reportName must be read from the intent before the adapter and spinner arrays
     * are built from it, and mAdapter must exist before the unit preference answer calls into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_report)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        getVehicleIdsFromIntent()
        initializeLayout()
        registerClickListeners()
        setupSpinnerValues()
        mPresenter.getUserUnitPreference()
        setTitle()
    }

    /**
     * Precondition: the launching intent carries a ReportDateRange bundle holding the report name
     * and the vehicle id list; the !! operators throw if either is missing. This also runs from
     * onResume, so the values are read again each time the screen comes back.
     */
    private fun getVehicleIdsFromIntent() {
        if (intent != null) {
            val intent = intent
            val bundle = intent.getBundleExtra(
                    "ReportDateRange"
            )
            reportName = bundle.getString("VehicleListSelectorNavigationsKey")!!
            mServiceIds = bundle.getIntegerArrayList("vehicleIdsForJourneyReportKey")!!
            mTempServiceIds = mServiceIds
            multipleSelect = bundle.getBoolean("VehicleListSelectorMultiSelectKey")
        }
    }


    /**
     * Picks the action bar title from reportName; any other name leaves the default title.
     */
    private fun setTitle() {
        when (reportName) {
            "journeyReport" -> setTitle(R.string.title_activity_gps_report_vehicle_list)
            "idleReport" -> setTitle(R.string.idle_report_menu_title)
            "mdtReport" -> setTitle(R.string.mdt_report_menu_title)
            "speedReport" -> setTitle(R.string.title_activity_speed_report)
            "diagnosticReport" -> setTitle(R.string.diagnostic_report_title)
        }
    }

    /**
     * The date spinner always lists the same ranges. The sort spinner's options depend on the
     * report, and registerClickListeners looks up the chosen position in the matching array, so
     * the two must stay in step.
     */
    private fun setupSpinnerValues() {
        val adapterFilter = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_DATE_RANGE)
        spinnerFilterGps.adapter = adapterFilter
        when (reportName) {
            "speedReport" -> {
                val adapterSpeedSort = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_SPEED)
                spinnerSortGps.adapter = adapterSpeedSort
            }
            "idleReport" -> {
                val adapterIdleSort = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_IDLE_SORT)
                spinnerSortGps.adapter = adapterIdleSort
            }
            else -> {
                val adapterSort = ArrayAdapter(this, R.layout.spinner_item, Constants.SPINNER_VALUES_SORT)
                spinnerSortGps.adapter = adapterSort
            }
        }
    }

    /**
     * Puts the range, vehicle ids and report name in a bundle under journeyIdKey, then finishes
     * this screen, so going back from the journey list does not return here.
     */
    private fun handleNavigationIntent() {
        val journeyIntent = Intent(this, JourneysListActivity::class.java)
        val journeyIdBundle = Bundle()
        journeyIdBundle.putString("startDateJourney", mStartDate)
        journeyIdBundle.putString("endDateJourney", mEndDate)
        journeyIdBundle.putIntegerArrayList("serviceIdKey", mTempServiceIds)
        journeyIdBundle.putString("VehicleListSelectorNavigationsKey", reportName)
        journeyIntent.putExtra("journeyIdKey", journeyIdBundle)
        startActivity(journeyIntent)
        finish()
    }

    private fun initializeLayout() {
        mAdapter = ReportFilterAdapter(this, reportName, mJourneySummaryList, object : OnJourneyReportClickListener {
            // With several vehicles, the tap narrows the id list to the tapped summary's
            // serviceId. With one vehicle, the list is passed on as is.
            override fun onItemClick(mJourneySummary: JourneySummary, position: Int) {
                if (mServiceIds.size > 1) {
                    mServiceIds.clear()
                    mServiceIds.add(mJourneySummary.serviceId)
                }
                handleNavigationIntent()
            }
        })
        val recyclerView = recyclerGPSJourneyReport
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = mAdapter
    }

    private fun registerClickListeners() {
        spinnerSortGps
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Sorts mJourneySummaryList in place, comparing o2 against o1 for Highest and o1
            // against o2 for Lowest; options not listed keep the current order. The array used for
            // the lookup must match the one setupSpinnerValues gave the spinner, or the position
            // points at the wrong label.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (reportName == "speedReport") {
                    when (Constants.SPINNER_VALUES_SPEED[position]) {
                        "Speeding events (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o2.speedingEventCount.compareTo(
                                    o1.speedingEventCount
                            )
                        }
                        "Speeding events (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o1.speedingEventCount.compareTo(
                                    o2.speedingEventCount
                            )
                        }
                        else -> {

                        }
                    }
                } else if (reportName == "idleReport") {
                    when (Constants.SPINNER_VALUES_IDLE_SORT[position]) {
                        "Idle Duration (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o2.idleDuration.compareTo(
                                    o1.idleDuration
                            )
                        }
                        "Idle Duration (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o1.idleDuration.compareTo(
                                    o2.idleDuration
                            )
                        }
                        else -> {

                        }
                    }
                } else {
                    when (Constants.SPINNER_VALUES_SORT[position]) {
                        "Idle Duration (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o2.idleDuration.compareTo(
                                    o1.idleDuration
                            )
                        }
                        "Idle Duration (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 ->
                            o1.idleDuration.compareTo(
                                    o2.idleDuration
                            )
                        }
                        "Distance (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o2.distance.compareTo(o1.distance) }
                        "Distance (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o1.distance.compareTo(o2.distance) }
                        "Duration (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o2.duration.compareTo(o1.duration) }
                        "Duration (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o1.duration.compareTo(o2.duration) }
                        "Total Journeys (Highest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o2.journeyCount.compareTo(o1.journeyCount) }
                        "Total Journeys (Lowest)" -> Collections.sort(mJourneySummaryList) { o1, o2 -> o1.journeyCount.compareTo(o2.journeyCount) }
                        else -> {

                        }
                    }
                }
                // The progress bar is shown here and hidden again by updateAdapter within the same
                // call.
                progressBarJourneySummary.visibility = View.VISIBLE
                updateAdapter()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        spinnerFilterGps
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Every choice recomputes both ends from the current day, then requests fresh
            // summaries, which arrive later through onJourneySummaryProvided.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val localDate = LocalDate()
                val lastDayLocalDate = localDate.dayOfMonth().withMaximumValue()
                val firstDayLocalDate = localDate.withDayOfMonth(1)
                val dateTimeNow = DateTime.now()
                when (Constants.SPINNER_VALUES_DATE_RANGE[position]) {
                    "Today" -> {
                        // The range runs from midnight today up to midnight tomorrow, so the end
                        // lies just past the day.
                        val todayDateTimeToday = dateTimeNow.withTimeAtStartOfDay()
                        val todayDateTimeTomorrow = dateTimeNow.plusDays(1).withTimeAtStartOfDay()
                        mStartDate = todayDateTimeToday.toString()
                        mEndDate = todayDateTimeTomorrow.toString()
                    }
                    "Yesterday" -> {
                        // Both ends fall on yesterday, from midnight to 23:59:59.999, an inclusive
                        // end, unlike Today's next-midnight end.
                        val yesterdayDateTimeYesterday = dateTimeNow.minusDays(1).withTime(0, 0, 0, 0)
                        val yesterdayDateTimeToday = dateTimeNow.minusDays(1).withTime(23, 59, 59, 999)
                        mStartDate = yesterdayDateTimeYesterday.toString()
                        mEndDate = yesterdayDateTimeToday.toString()
                    }
                    "This Week" -> {
                        // This helper also reselects position 2 and sends its own request, so this
                        // choice can send a request from there as well as the one below.
                        defaultReportsByThisWeek()
                    }
                    "Last Week" -> {
                        // This is the "This Week" range moved back one week. If calcNextSunday
                        // gives Sunday the 14th, the range is Sunday the 31st to Sunday the 7th.
                        mStartDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(localDate).minusDays(7).minusWeeks(1).toString())
                        mEndDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(localDate).minusWeeks(1).toString())
                    }
                    "This Month" -> {
                        // The end is the day after the month's last day; in a 30-day month that is
                        // the 1st of the next month.
                        mStartDate = DateTimeHelper.convertDateStringToServerFormatDateString(firstDayLocalDate.toString())
                        mEndDate = DateTimeHelper.convertDateStringToServerFormatDateString(lastDayLocalDate.plusDays(1).toString())
                    }
                    "Last Month" -> {
                        mStartDate = DateTimeHelper.convertDateStringToServerFormatDateString(firstDayLocalDate.minusMonths(1).toString())
                        // The end is the day after the last day of the month before today's month
                        // (an exclusive bound), so the shorter month is handled. For example, from
                        // 31 March this ends at 1 March.
                        mEndDate = DateTimeHelper.convertDateStringToServerFormatDateString(localDate.minusMonths(1).dayOfMonth().withMaximumValue().plusDays(1).toString())
                    }
                }

                txtNoResults.visibility = View.GONE
                progressBarJourneySummary.visibility = View.VISIBLE
                // Requested with the full current id list and both strings; the list shown is
                // replaced only when the answer arrives.
                mPresenter.getJourneySummaryList(mServiceIds, mStartDate, mEndDate)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

    }

    /**
     * Both branches give the adapter the current list and refresh it. They differ only in showing
     * the no-results text when the list is empty.
     */
    private fun updateAdapter() {
        if (mAdapter != null && !mJourneySummaryList.isEmpty()) {
            txtNoResults.visibility = View.GONE
            progressBarJourneySummary.visibility = View.GONE
            mAdapter!!.setJourneyReportList(mJourneySummaryList)
            mAdapter!!.notifyDataSetChanged()
        } else {
            progressBarJourneySummary.visibility = View.GONE
            txtNoResults.visibility = View.VISIBLE
            mAdapter!!.setJourneyReportList(mJourneySummaryList)
            mAdapter!!.notifyDataSetChanged()
        }
    }


    override fun onJourneySummaryError(message: String?) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes the dialog opened by showFavouriteDialog; on failure the dialog stays open and a
     * toast shows the error.
     */
    override fun onCreateFavouriteSuccess() {
        mFavouriteDialog!!.dismiss()
    }

    override fun onCreateFavouriteFailure(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards the unit preference requested in onCreate to the adapter built in initializeLayout.
     */
    override fun onGetUserUnitPreference(unitPreference: Int) {
        mAdapter!!.setUserPreference(unitPreference)
    }

    /**
     * For speed reports, only summaries with at least one speeding event are kept. The new list is
     * shown in the order received, and the sort spinner's choice is not reapplied until it
     * changes.
     */
    override fun onJourneySummaryProvided(journeySummaries: List<JourneySummary>) {
        mJourneySummaryList = journeySummaries
        if (reportName == "speedReport") {
            mSpeedSummaryList.clear()
            for (summary in mJourneySummaryList) {
                if (summary.speedingEventCount > 0) {
                    mSpeedSummaryList.add(summary)
                }
            }
            mJourneySummaryList = mSpeedSummaryList
        }
        updateAdapter()
    }

    /**
     * Builds a new dialog on each call and stores it in mFavouriteDialog so the success callback
     * can close it. Save turns the star on, copies mServiceIds into a RealmList and asks the
     * presenter to store the favourite with report type reportTypeJourney for every report kind.
     * mItemFavourite must already be set by onOptionsItemSelected.
     */
    private fun showFavouriteDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogFavourite = inflater.inflate(R.layout.dialog_favourite, null)
        builder.setView(dialogFavourite)
        mFavouriteDialog = builder.create()

        val txtFavouriteName = dialogFavourite.findViewById<EditText>(R.id.txtFavouriteName)
        txtFavouriteName.setText(mFavouriteName)
        val btnSave = dialogFavourite.findViewById<Button>(R.id.btnSaveFavouriteName)
        val btnClose = dialogFavourite.findViewById<ImageButton>(R.id.btnCloseFavourite)
        btnClose.setOnClickListener { mFavouriteDialog!!.dismiss() }
        btnSave.setOnClickListener {
            mItemFavourite!!.setIcon(R.drawable.ic_favourite_true)
            mFavouriteName = txtFavouriteName.text.toString()
            mFavouriteEnabled = true
            val vehicleIds = RealmList<Int>()
            vehicleIds.addAll(mServiceIds)
            val favouriteVehicle = FavouriteVehicle()
            favouriteVehicle.name = mFavouriteName
            favouriteVehicle.reportType = "reportTypeJourney"
            favouriteVehicle.vehicleIds = vehicleIds
            mPresenter.createFavourite(favouriteVehicle)
        }
        mFavouriteDialog!!.show()
    }

    /**
     * This also runs after onCreate, so the first request on opening the screen comes from here.
     * Each return to the screen resets the range to this week.
     */
    override fun onResume() {
        super.onResume()
        getVehicleIdsFromIntent()
        defaultReportsByThisWeek()
    }

    /**
     * The range runs from seven days before the day DateTimeHelper.calcNextSunday returns up to
     * that day, with both ends converted to the server string format.
     */
    private fun defaultReportsByThisWeek() {
        val localDate = LocalDate()
        mStartDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(localDate).minusDays(7).toString())
        mEndDate = DateTimeHelper.convertDateStringToServerFormatDateString(DateTimeHelper.calcNextSunday(localDate).toString())
        // Selecting position 2 can fire the date spinner listener, which computes its own range
        // for that position and sends another request.
        spinnerFilterGps.setSelection(2)
        mPresenter.getJourneySummaryList(mServiceIds, mStartDate, mEndDate)
        progressBarJourneySummary.visibility = View.VISIBLE
        txtNoResults.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.live_location_report_menu, menu)
        return true
    }

    /**
     * Home goes back. The favourite item either opens the save dialog or, when already on, only
     * resets the icon, flag and name locally, with no presenter call. Always returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId

        if (id != null && id == android.R.id.home) {
            onBackPressed()
        } else if (id != null && id == R.id.action_favourite) {
            mItemFavourite = item
            if (!mFavouriteEnabled) {
                showFavouriteDialog()
            } else {
                item!!.setIcon(R.drawable.ic_favourite_false)
                mFavouriteEnabled = false
                mFavouriteName = ""
            }
        }

        return true
    }
}
