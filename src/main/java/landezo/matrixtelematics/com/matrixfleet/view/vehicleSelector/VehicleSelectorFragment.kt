/*
 * Lists the vehicles of the current group and sends the chosen vehicle or vehicles to a report,
 * tracking or events screen, picked by the navigation string passed in the fragment arguments.
 * onViewCreated reads that string first, because the title, adapter options, spinner and selection
 * mode all depend on it. onResume asks the presenter for the group and vehicles, and
 * subscriptions() collects the view model's channels into the adapter, the group name and groupId.
 * A tap on a single vehicle goes through vehicleClicked to createIntent. The search box filters
 * the last full list by registration number.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.layout_vehicle_selector_v2.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.asFlow

import javax.inject.Inject

import java.util.Locale

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.ui.activities.DiagnosticReportActivity
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MdtReportActivity
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportFilterActivity
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ScoreFilterActivity
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

@AndroidEntryPoint(FragmentMVVM::class)
class VehicleSelectorFragment : Hilt_VehicleSelectorFragment(), SearchView.OnQueryTextListener {
    @Inject lateinit var presenter: VehicleSelectorPresenter
    override val viewPresenter: VehicleSelectorPresenter get() = presenter
    /**
     * Holds the navigation string from the arguments. It stays empty when there are no arguments,
     * and an empty value falls into every else branch: multiple selection, no title change, and
     * ReportFilterActivity as the target.
     */
    private var navigateTo = ""
    private var multipleSelect = false
    private lateinit var vehicleAdapter: VehicleSelectorAdapter
    /**
     * Set to true by vehicleChecked while at least one vehicle is checked, and to false when none
     * are.
     */
    private var canNavigate = false
    @Inject override lateinit var viewModel: VehicleSelectorViewModel
    /**
     * Holds the last full list emitted by the view model. The search filters against this list
     * rather than the adapter's current contents, so deleting characters widens the results again.
     */
    private var vehicleList: List<VehicleSelectorItem> = ArrayList()
    private var scoreType = ""
    /**
     * Stays -1 until the first group arrives from groupChannel. It is sent to ScoreFilterActivity
     * as is.
     */
    private var groupId = -1

    companion object {
        /**
         * Stores navigationInfo under "NAV_INSTRUCTIONS", which getBundleExtras reads back. A null
         * value ends up as an empty string through orEmpty.
         */
        fun newInstance(navigationInfo: String?): VehicleSelectorFragment {
            val myFragment = VehicleSelectorFragment()
            myFragment.arguments = Bundle().apply { putString("NAV_INSTRUCTIONS", navigationInfo) }
            return myFragment
        }
    }

    fun setGroupName(name: String) {
        txtGPSGroupName.text = name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setTitle and initializeLayout, because both read navigateTo.
        getBundleExtras(arguments)
        setHasOptionsMenu(true)
        setTitle()
        initializeLayout()
        registerClickListeners()
        // Runs after initializeLayout because vehicleAdapter is lateinit and is created there.
        // Single-select modes skip setSelectViewVisibility and keep the layout's default
        // visibility.
        vehicleAdapter.setSelectEnabled(multipleSelect)
        if (multipleSelect){
            setSelectViewVisibility()
        }
    }

    override fun onLoading(loading: Boolean) {
        progress.toggleGone(loading)
    }

    override fun layoutRes() = R.layout.layout_vehicle_selector_v2

    override fun viewName() = this::class.java.simpleName

    private fun registerClickListeners() {
        btnGPSChangeGroup.setOnClickListener {
            // Clears the shown list before opening the group list, so the old group's vehicles are
            // not visible. onResume reloads the group and vehicles when the user returns.
            vehicleAdapter.setVehicleList(ArrayList())
            Utils.navigateToGroupListActivity(activity!!, navigateTo)
        }
    }

    override fun onResume() {
        super.onResume()
        viewPresenter.getGroup()
        // Only the events mode passes true to getVehicles.
        viewPresenter.getVehicles(navigateTo == "VEHICLE_SELECTOR_EVENTS")
    }

    private fun getBundleExtras(arguments: Bundle?) {
        arguments?.let { bundle ->
            navigateTo = bundle.getString("NAV_INSTRUCTIONS").orEmpty()
        }
        // Both matched modes force single selection. Every other mode enables multiple selection.
        when (navigateTo) {
            "VEHICLE_SELECTOR_EVENTS" -> {
                multipleSelect = false
                // Events mode also changes the video-type filter spinner's visibility here.
                spinnerFilter.toggleGone(true)
            }
            "VEHICLE_SELECTOR_TRACKING" -> {
                multipleSelect = false
            }
            else -> {
                multipleSelect = true
            }
        }
    }

    private fun vehicleChecked(vehicleIds: ArrayList<VehicleEntity>) {
        // The adapter calls this with the vehicles checked so far. A non-empty list gives the sort
        // spinner a white background, and an empty list turns it light grey.
        if (vehicleIds.size > 0) {
            spinnerSortGps.background = resources.getDrawable(R.drawable.button_background_white)
            canNavigate = true
        } else {
            spinnerSortGps.setBackgroundColor(resources.getColor(R.color.colorLightGrey))
            canNavigate = false
        }
    }

    private fun vehicleClicked(vehicle: VehicleEntity) {
        // Wraps the single tapped vehicle in a one-element list so that createIntent handles taps
        // and multi-selection the same way. This also guarantees that vehicles[0] exists there.
        val vehicles = ArrayList<VehicleEntity>()
        vehicles.add(vehicle)
        viewPresenter.getGroup()
        createIntent(vehicles)
    }

    private fun initializeLayout() {
        vehicleAdapter = VehicleSelectorAdapter(activity!!, ::vehicleClicked, ::vehicleChecked)
        // The download-request button is shown only in events mode.
        vehicleAdapter.showDownloadRequestButton = navigateTo == "VEHICLE_SELECTOR_EVENTS"
        recyclerGPSReportVehicles.layoutManager = LinearLayoutManager(activity!!)
        recyclerGPSReportVehicles.itemAnimator = DefaultItemAnimator()
        recyclerGPSReportVehicles.addItemDecoration(DividerItemDecoration(activity!!, LinearLayoutManager.VERTICAL))
        recyclerGPSReportVehicles.adapter = vehicleAdapter
        spinnerFilter.adapter =
            ArrayAdapter(activity!!, R.layout.spinner_item, activity!!.resources.getStringArray(R.array.video_types))
        spinnerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                type: Int,
                id: Long
            ) {
                // Passes the spinner position as the video type index, for example 0 for the first
                // entry of R.array.video_types.
                presenter.sortVehiclesByVideoTypes(type)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                // do nothing
            }
        }
    }

    private fun setTitle() {
        // Modes not listed here leave the activity title unchanged.
        when (navigateTo) {
            "VEHICLE_SELECTOR_EVENTS" -> activity!!.setTitle(R.string.events_header)
            "VEHICLE_SELECTOR_TRACKING" -> activity!!.setTitle(R.string.finder_header)
            "journeyReport" -> activity!!.setTitle(R.string.title_activity_gps_report_vehicle_list)
            "speedReport" -> activity!!.setTitle(R.string.title_activity_speed_report)
            "idleReport" -> activity!!.setTitle(R.string.idle_report_menu_title)
            "scoreThreeReport" -> activity!!.setTitle(R.string.score_three_report_menu_title)
            "scoreRiskReport" -> activity!!.setTitle(R.string.score_five_report_menu_title)
            "diagnosticReport" -> activity!!.setTitle(R.string.diagnostic_report_title)
            "mdtReport" -> activity!!.setTitle(R.string.mdt_report_menu_title)
            else -> {}
        }
    }

    private fun setSelectViewVisibility() {
        when {
            // The two branches cover both states of isSelectEnabled. In select mode the
            // change-group button is replaced by the sort and filter spinners.
            vehicleAdapter.isSelectEnabled -> {
                btnGPSChangeGroup.visibility = View.GONE
                spinnerSortGps.visibility = View.VISIBLE
                spinnerFilterGps.visibility = View.VISIBLE
            }
            !vehicleAdapter.isSelectEnabled -> {
                btnGPSChangeGroup.visibility = View.VISIBLE
                spinnerSortGps.visibility = View.GONE
                spinnerFilterGps.visibility = View.GONE
            }
        }
    }

    override fun error(error: ErrorInfo) {
        // Code 1 is checked first, so an error with code 1 only sets the "no group" text and never
        // shows a snackbar. Other errors show a snackbar only when resourceId is not -1.
        when {
            error.code == 1 -> txtGPSGroupName.text = getString(R.string.no_group)
            error.resourceId != -1 -> Snackbar.make(coordinator, error.resourceId, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun subscriptions() {
        super.subscriptions()
        // Each channel is collected in its own coroutine, so a slow or idle channel does not hold
        // up the other.
        launch {
            viewModel.vehiclesChannel.asFlow().collectSafe(this).collect {
                vehicleList = it
                // The cast requires the view model to emit an ArrayList. Any other List
                // implementation would throw ClassCastException here.
                vehicleAdapter.setVehicleList(vehicleList as ArrayList<VehicleSelectorItem>)
            }
        }
        launch {
            viewModel.groupChannel.asFlow().collectSafe(this).collect { group ->
                groupId = group.id
                setGroupName(group.name)
            }
        }
    }

    private fun createIntent(vehicles: ArrayList<VehicleEntity>) {
        // Picks the target screen from navigateTo. Every activity target receives its Bundle under
        // the "ReportDateRange" extra. The MDT and diagnostic branches send only the first
        // vehicle's serverId, so they require a non-empty list.
        if (navigateTo == "mdtReport") {
            val intent= Intent(activity!!, MdtReportActivity::class.java)
            val journeyReportBundle = Bundle()
            journeyReportBundle.putInt("vehicleIdsForJourneyReportKey", vehicles[0].serverId)
            intent.putExtra("ReportDateRange", journeyReportBundle)
            startActivity(intent)
        } else if (navigateTo == "diagnosticReport") {
            val intent2= Intent(activity!!, DiagnosticReportActivity::class.java)
            val diagnosticReport = Bundle()
            diagnosticReport.putInt("vehicleIdsForJourneyReportKey", vehicles[0].serverId)
            intent2.putExtra("ReportDateRange", diagnosticReport)
            startActivity(intent2)
        } else if ((navigateTo == "scoreRiskReport") || (navigateTo == "scoreThreeReport")) {
            // Both score modes send all selected serverIds, plus the select flag, the mode,
            // scoreType and groupId.
            val vehicleIds = ArrayList<Int>()
            for (vehicle in vehicles) {
                vehicleIds.add(vehicle.serverId)
            }
            val intent= Intent(activity!!, ScoreFilterActivity::class.java)
            val bundle = Bundle()
            bundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", vehicleIds)
            bundle.putBoolean("VehicleListSelectorMultiSelectKey", multipleSelect)
            bundle.putString("VehicleListSelectorNavigationsKey", navigateTo)
            bundle.putString("scoreTypeReport", scoreType)
            bundle.putInt("VehicleGroupIdKey", groupId)
            intent.putExtra("ReportDateRange", bundle)
            startActivity(intent)
        } else if (navigateTo == "VEHICLE_SELECTOR_TRACKING") {
            // Tracking shows only the first vehicle, and an empty list does nothing.
            if (vehicles.size > 0) {
                ScreenNavigator.vehicleFinder(vehicles[0])
            }
        } else if (navigateTo == "VEHICLE_SELECTOR_EVENTS") {
            // Events receives the whole vehicle list rather than the ids.
            ScreenNavigator.eventsFragment(vehicles)
        } else {
            // Any other mode, including an empty navigateTo, opens ReportFilterActivity with every
            // serverId, the select flag and the mode string.
            val vehicleIds = ArrayList<Int>()
            for (vehicle in vehicles) {
                vehicleIds.add(vehicle.serverId)
            }
            val intent = Intent(activity!!, ReportFilterActivity::class.java)
            val journeyReportBundle = Bundle()
            journeyReportBundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", vehicleIds)
            journeyReportBundle.putBoolean("VehicleListSelectorMultiSelectKey", multipleSelect)
            journeyReportBundle.putString("VehicleListSelectorNavigationsKey", navigateTo)
            intent.putExtra("ReportDateRange", journeyReportBundle)
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu, including search and the select toggle, exists only in multi-select modes.
        // When every vehicle is selected, the first menu item's title becomes "cancel".
        if (multipleSelect) {
            inflater.inflate(R.menu.live_location_menu, menu)
            val action_search = menu.findItem(R.id.action_search)
            val searchView = action_search.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            if (vehicleAdapter.isSelectAll) {
                menu.getItem(0).setTitle(R.string.cancel)
            }
            // Restyles SearchView's internal text field and close button, found through the
            // appcompat view ids.
            val searchPlateId = searchView.findViewById(androidx.appcompat.R.id.search_src_text) as EditText
            searchPlateId.setHintTextColor(Color.LTGRAY)
            searchPlateId.setTextColor(ContextCompat.getColor(activity!!, R.color.colorDarkGrey))
            val closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn) as ImageView
            closeButton.setImageResource(R.drawable.ic_clear)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when {
            // Toggles select mode and sets the item title to match the next action, then refreshes
            // which controls are visible. Returning true marks the click as handled.
            item.itemId == R.id.action_select_vehicles -> {
                when {
                    vehicleAdapter.isSelectEnabled -> {
                        item.title = getString(R.string.select_vehicles)
                        vehicleAdapter.setSelectEnabled(false)
                    }
                    else -> {
                        item.setTitle(R.string.cancel)
                        vehicleAdapter.setSelectEnabled(true)
                    }
                }
                setSelectViewVisibility()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Returning false leaves the submit to SearchView's default handling. Filtering already
     * happens live in onQueryTextChange.
     */
    override fun onQueryTextSubmit(query: String) = false

    override fun onQueryTextChange(newText: String): Boolean {
        // Both the query and each registration number are lowercased with Locale.ROOT, so matching
        // is a case-insensitive substring test. For example, "ab" matches "XAB12". An empty query
        // matches every vehicle, because every string contains "".
        val newText = newText.lowercase(Locale.ROOT)
        val filteredModeList = ArrayList<VehicleSelectorItem>()
        vehicleList.let {
            for (vehicleSelector in vehicleList) {
                val text = vehicleSelector.vehicleEntity.registrationNumber.lowercase(Locale.ROOT)
                if (text.contains(newText)) {
                    filteredModeList.add(vehicleSelector)
                }
            }
            vehicleAdapter.setFilter(filteredModeList)
        }
        return true
    }

}
