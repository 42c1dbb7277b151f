/*
 * Shows a vehicle list where the user picks one or more vehicles, then opens the report screen
 * named by the launching intent's bundle. onCreate reads the extras, builds the adapter and wires
 * the buttons. onResume asks the presenter for vehicles and the default group, and its callbacks
 * fill the adapter, the group label and groupId. A row tap sends one id to createIntent. In select
 * mode, the checked-change listener enables spinnerSortGps, which sends all checked ids. The
 * search box filters the full mVehicleList by registration number into the adapter.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_gps_report_vehicle_list.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.VehicleListSelectorAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VehicleListSelectorScreen
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.VehicleListSelectorPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class VehicleListSelectorActivity : BaseActivity(), VehicleListSelectorScreen.View,
    SearchView.OnQueryTextListener {

    /**
     * Report key from the intent. If no bundle arrives it stays empty, so setTitle leaves the
     * default title and createIntent falls through to the ReportFilterActivity branch.
     */
    private var navigateTo = ""
    private lateinit var mAdapter: VehicleListSelectorAdapter
    /**
     * The full list last supplied by the presenter. Search filters against it, and
     * onErrorGettingVehicles checks whether it is still empty.
     */
    private var mVehicleList: List<Vehicle> = mutableListOf()
    private var multipleSelect = false
    /**
     * Set only by the checked-change listener; true while at least one vehicle is checked.
     */
    private var canNavigate = false
    val mVehicleListSelectorPresenter = VehicleListSelectorPresenter(this)
    /**
     * Stays -1 until onGroupIdProvided runs. Only the score-report intent carries it.
     */
    private var groupId: Int = -1
    private var scoreType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_report_vehicle_list)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Order matters here: setTitle and setSelectEnabled read the extras loaded here, and
        // mAdapter is lateinit, so initializeLayout must run before any mAdapter call or Kotlin
        // throws UninitializedPropertyAccessException.
        getBundleExtras()
        setTitle()
        initializeLayout()
        mAdapter.setSelectEnabled(multipleSelect)
        setSelectViewVisibility()
        registerClickListeners()

    }

    private fun getBundleExtras() {
        if (intent != null) {
            val bundle = intent.getBundleExtra("VehicleListSelector")
            bundle?.let {
                // Whenever the bundle is present it must hold the navigation key, since the !!
                // throws on a missing string.
                navigateTo = bundle.getString("VehicleListSelectorNavigationsKey")!!
                multipleSelect = bundle.getBoolean("VehicleListSelectorMultiSelectKey")
                if (bundle.containsKey("scoreTypeReport"))
                    // scoreType stays empty unless the key is present.
                    scoreType = bundle.getString("scoreTypeReport")!!

            }
        }

    }

    private fun setTitle() {
        // Keys not listed leave the activity's existing title unchanged.
        when (navigateTo) {
            "scoreRiskReport" -> setTitle(R.string.score_five_report_menu_title)
            "scoreThreeReport" -> setTitle(R.string.score_three_report_menu_title)
            "diagnosticReport" -> setTitle(R.string.diagnostic_report_title)
            "journeyReport" -> setTitle(R.string.title_activity_gps_report_vehicle_list)
            "mdtReport" -> setTitle(R.string.mdt_report_menu_title)
            "idleReport" -> setTitle(R.string.idle_report_menu_title)
            "speedReport" -> setTitle(R.string.title_activity_speed_report)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list and group label reload after returning from the group
        // list screen.
        mVehicleListSelectorPresenter.getVehicles(true)
        mVehicleListSelectorPresenter.getDefaultGroupName()
        mVehicleListSelectorPresenter.getDefaultGroupId()
    }

    override fun onVehicleListProvided(vehicles: List<Vehicle>) {
        mVehicleList = vehicles
        mAdapter.setVehicleList(vehicles)
    }

    override fun onErrorGettingVehicles(messageRes: Int) {
        // If no list has loaded yet there is nothing to show, so the user goes to the group list;
        // with an earlier list the stale list stays and only a toast appears.
        if (mVehicleList.isEmpty()) {
            Utils.navigateToGroupListActivity(this, navigateTo)
        } else {
            Toast.makeText(applicationContext, messageRes, Toast.LENGTH_SHORT).show()
        }
    }

    private fun registerClickListeners() {
        btnGPSChangeGroup.setOnClickListener {
            Utils.navigateToGroupListActivity(this, navigateTo)
        }

        spinnerFilterGps.setOnClickListener {
            // The button label shows the next action: while all are selected it reads "select all"
            // and a tap clears every check.
            if (mAdapter.isSelectAll) {
                spinnerFilterGps.setText(R.string.select_all)
                mAdapter.setSelectAll(false)
            } else {

                spinnerFilterGps.setText(R.string.clear)
                mAdapter.setSelectAll(true)
            }
        }

        spinnerSortGps.setOnClickListener {
            // Blocks navigation with nothing checked, which matters because several createIntent
            // branches read vehicleIds[0].
            if (canNavigate) {
                createIntent(mAdapter.checkedVehicles)
            }
        }

    }

    /**
     * MDT and diagnostic reports take only the first id. For example, checked ids [12, 40] under
     * "mdtReport" open MdtReportActivity with 12 alone. Score reports get the whole list plus the
     * mode, scoreType and groupId. Every other key opens ReportFilterActivity, but only for a
     * non-empty list.
     */
    private fun createIntent(vehicleIds: ArrayList<Int>) {
        if (navigateTo == "mdtReport") {
            val intent = Intent(this, MdtReportActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("vehicleIdsForJourneyReportKey", vehicleIds[0])
            intent.putExtra("ReportDateRange", bundle)
            startActivity(intent)
        } else if (navigateTo == "diagnosticReport") {
            val intent = Intent(this, DiagnosticReportActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("vehicleIdsForJourneyReportKey", vehicleIds[0])
            intent.putExtra("ReportDateRange", bundle)
            startActivity(intent)
        } else if (navigateTo == "scoreRiskReport" || navigateTo == "scoreThreeReport") {
            val intent = Intent(this, ScoreFilterActivity::class.java)
            val bundle = Bundle()
            bundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", vehicleIds)
            bundle.putBoolean("VehicleListSelectorMultiSelectKey", multipleSelect)
            bundle.putString("VehicleListSelectorNavigationsKey", navigateTo)
            bundle.putString("scoreTypeReport", scoreType)
            bundle.putInt("VehicleGroupIdKey", groupId)
            intent.putExtra("ReportDateRange", bundle)
            startActivity(intent)
        } else {
            if (vehicleIds.size > 0) {
                val intent = Intent(this, ReportFilterActivity::class.java)
                val bundle = Bundle()
                bundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", vehicleIds)
                bundle.putBoolean("VehicleListSelectorMultiSelectKey", multipleSelect)
                bundle.putString("VehicleListSelectorNavigationsKey", navigateTo)
                intent.putExtra("ReportDateRange", bundle)
                startActivity(intent)
            }
        }
    }


    private fun checkedChangedListener(): CheckedChangedIdsListener {
        return object : CheckedChangedIdsListener {
            /**
             * The parameter holds the checked ids, not a count. A non-empty list turns the button
             * white and allows navigation, and an empty list greys it out.
             */
            override fun onCheckedChanged(size: ArrayList<Int>) {
                if (size.size > 0) {
                    spinnerSortGps.setBackground(resources.getDrawable(R.drawable.button_background_white))
                    canNavigate = true
                } else {
                    spinnerSortGps.setBackgroundColor(resources.getColor(R.color.colorLightGrey))
                    canNavigate = false
                }
            }

        }
    }

    override fun onGroupNameProvided(name: String) {
        txtGPSGroupName.setText(name)
    }

    /**
     * Kept for the score-report intent built in createIntent.
     */
    override fun onGroupIdProvided(groupId: Int) {
        this.groupId = groupId
    }

    private fun initializeLayout() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerVehicleList)
        // Built with whatever mVehicleList holds at creation, which is the empty initial list. The
        // rows arrive later through onVehicleListProvided.
        mAdapter = VehicleListSelectorAdapter(mVehicleList, applicationContext, checkedChangedListener(), object : OnVehicleClickListener {
            override fun onItemClick(item: Vehicle) {
                val list = mutableListOf(item.serverId)
                // Requests the group id again before createIntent reads groupId. Whether the
                // callback has already run depends on the presenter.
                mVehicleListSelectorPresenter.getDefaultGroupId()
                // The cast holds because Kotlin's mutableListOf returns a java.util.ArrayList on
                // the JVM.
                createIntent(list as ArrayList<Int>)
            }
        })
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = mAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The search and select menu exist only in multi-select mode; otherwise the toolbar shows
        // no items from this menu.
        if (multipleSelect) {
            menuInflater.inflate(R.menu.live_location_menu, menu)
            val searchMenuItem = menu.findItem(R.id.action_search)
            val searchView = searchMenuItem.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            // When every vehicle is already selected, the first menu item shows "cancel" so its
            // label matches the current state.
            if (mAdapter.isSelectAll) {
                menu.getItem(0).setTitle(R.string.cancel)
            }
            // search_src_text and search_close_btn are the AppCompat SearchView's own child view
            // ids, looked up here to restyle its text field and clear icon.
            val searchEditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
            searchEditText.setHintTextColor(Color.LTGRAY)
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            searchView.findViewById<ImageView>(R.id.search_close_btn).setImageResource(R.drawable.ic_clear)
        }
        return true
    }

    private fun setSelectViewVisibility() {
        // Select mode swaps the group-change button for the select-all and continue buttons.
        if (mAdapter.isSelectEnabled) {
            btnGPSChangeGroup.visibility = View.GONE
            spinnerSortGps.visibility = View.VISIBLE
            spinnerFilterGps.visibility = View.VISIBLE
        } else {
            btnGPSChangeGroup.visibility = View.VISIBLE
            spinnerSortGps.visibility = View.GONE
            spinnerFilterGps.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_select_vehicles) {
            // Toggles selection mode, and the item title shows the mode a tap will switch to.
            if (mAdapter.isSelectEnabled) {
                item.title = getString(R.string.select_vehicles)
                mAdapter.setSelectEnabled(false)
            } else {
                item.setTitle(R.string.cancel)
                mAdapter.setSelectEnabled(true)
            }
            setSelectViewVisibility()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // The match is a case-insensitive substring test. For example, query "ab1" matches
        // "XAB12". An empty query matches every vehicle that has a registration number.
        val lowerNewText = newText.lowercase()
        // Vehicles without a registration number never match the search
        val filteredList = mVehicleList.filter { it.registrationNumber?.lowercase()?.contains(lowerNewText) == true }

        // Only the adapter's shown rows change; mVehicleList stays complete, so clearing the query
        // restores the full list.
        mAdapter.setFilter(ArrayList(filteredList))
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on every text change.
        return false
    }
}
