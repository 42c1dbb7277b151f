/*
 * Shows the current group's vehicles, each as a mode or a configuration row, and sends the user on
 * to other screens from them. The presenter loads the group name and list items on every resume
 * and hands them back through sendGroupName and sendModes; the adapter holds the shown list and
 * the selection state. A menu item switches multi-select on and off, which changes the buttons
 * shown; the View button passes the checked vehicles' server ids to MainActivity. Search text
 * filters the presenter's full list by registration number.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_vehicle_selector.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.VehicleAdapter
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.VehicleListItem
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VehicleSelectScreen
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.VehicleSelectPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class VehicleSelectActivity : BaseActivity(), VehicleSelectScreen.View, SearchView.OnQueryTextListener {

    /**
     * The presenter is given this view at construction and reports back through sendGroupName,
     * sendModes, loading and sendError.
     */
    val presenter = VehicleSelectPresenter(this)
    /**
     * Assigned in initAdapter during onCreate; the click listeners and setSelectViewVisibility
     * read it, so initAdapter must run before them.
     */
    lateinit var adapter: VehicleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vehicle_selector)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.config_menu_title)
        initAdapter()
        registerClickListeners()
        setSelectViewVisibility()

        // Runtime permission requests exist from API 23 on; older versions grant the listed
        // permissions at install, so the call is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                123123
            )
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Puts the vehicle's fields into a nested Bundle as strings under the "journeyIdKey" extra;
     * the registration number goes under "VehicleGroupIdKey", and the numeric ids are sent through
     * toString.
     */
    private fun onConfigClicked(config: VehicleListItem.ConfigListItem) {
        val intent = Intent(this, ConfigDetailsActivity::class.java)

        val bundle = Bundle()
        bundle.putString("VehicleGroupIdKey", config.vehicle.registrationNumber)
        bundle.putString("serviceIdKey", config.vehicle.serverId.toString())
        bundle.putString("bundleDeviceType", config.vehicle.deviceType.toString())
        bundle.putString("bundleCurrentConfigType", config.vehicle.configurationId.toString())

        startActivity(intent.putExtra("journeyIdKey", bundle))
    }

    /**
     * A single tapped mode row goes down the same MainActivity path as the multi-select View
     * button, as a one-item list.
     */
    private fun onModeClicked(vehicle: Vehicle) {
        createIntent(listOf(vehicle))
    }

    fun registerClickListeners() {
        // Empties the shown list before opening the group list; onResume reloads it from the
        // presenter on return.
        btnChangeGroup.setOnClickListener {
            adapter.update(ArrayList())
            Utils.navigateToGroupListActivity(this, "VehicleSelectActivity")
        }

        btnSelectAll.setOnClickListener {
            setBtnSelectText()
        }

        btnView.setOnClickListener {
            // Nothing happens when no mode row is checked.
            if (adapter.hasSelectedModes()) {
                adapter.getCheckedVehicles()
                createIntent(adapter.getCheckedVehicles())
            }
        }
    }

    /**
     * The label names what the next tap will do: after everything is selected it reads "select
     * all" and clears the selection, otherwise it reads "clear" and selects all.
     */
    private fun setBtnSelectText() {
        if (adapter.allSelected) {
            btnSelectAll.setText(R.string.select_all)
            adapter.selectAll(false)
        } else {
            btnSelectAll.setText(R.string.clear)
            adapter.selectAll(true)
        }
    }

    override fun noGroupSelected() {
        startActivity(Intent(this, GroupListActivity::class.java))
    }

    /**
     * Only server ids are sent, as a Serializable list, along with the "MODE_SELECT" instruction;
     * for example, vehicles with server ids 7 and 9 arrive as [7, 9].
     */
    private fun createIntent(vehicleListItems: List<Vehicle>) {
        val vehicleIds = vehicleListItems.map { it.serverId }
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("BUNDLE_KEY_VEHICLES_WITH_MODES", vehicleIds as Serializable)
        intent.putExtra("NAV_INSTRUCTIONS", "MODE_SELECT")
        startActivity(intent)
    }

    /**
     * In single-select mode only the change-group button shows; in multi-select mode Select All
     * and View show instead.
     */
    private fun setSelectViewVisibility() {
        btnChangeGroup.toggleVisibility(!adapter.multipleSelect)
        btnSelectAll.toggleVisibility(adapter.multipleSelect)
        btnView.toggleVisibility(adapter.multipleSelect)
    }

    private fun initAdapter() {
        adapter = VehicleAdapter(this, this::onModeClicked, this::onConfigClicked, this::viewOnMap)
        recyclerVehicleSelector.adapter = adapter
        recyclerVehicleSelector.layoutManager = LinearLayoutManager(this)
    }

    private fun viewOnMap(vehicleId: Int) {
        // putIntegerArrayListExtra takes an ArrayList, so the single id is wrapped in one.
        val vehicleIds = arrayListOf(vehicleId)
        val intent = Intent(this, LiveLocationMapActivity::class.java)

        intent.putIntegerArrayListExtra("vehicleIdsKey", vehicleIds)
        startActivity(intent)
    }

    /**
     * Reloads on every resume, including the return from the group list, and resets the label and
     * the adapter selection together so they match.
     */
    override fun onResume() {
        super.onResume()
        presenter.getGroupName()
        presenter.getModes()
        this.btnSelectAll.setText(R.string.select_all)
        adapter.selectAll(false)
    }

    override fun sendGroupName(name: String) {
        txtGroupName.text = name
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vehicle_picker_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)

        // Looks up the AppCompat SearchView's inner text field and close button by their framework
        // ids to restyle them.
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setHintTextColor(Color.LTGRAY)
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
        val clearIcon = searchView.findViewById<ImageView>(R.id.search_close_btn)
        clearIcon.setImageResource(R.drawable.ic_clear)

        return super.onCreateOptionsMenu(menu)
    }

    override fun loading(loading: Boolean) {
        progress.toggleVisibility(loading)
    }

    override fun sendModes(vehiclesWithModes: ArrayList<VehicleListItem>) {
        adapter.update(vehiclesWithModes)
    }

    override fun sendError(error: Int) {
        Toast.makeText(this, getString(error), Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_vehicles -> {
                // The item title names the action that switches back, and setSelectViewVisibility
                // then swaps the buttons to match the new mode.
                if (adapter.multipleSelect) {
                    item.title = getString(R.string.select_vehicles)
                    adapter.multipleSelect(false)
                } else {
                    item.setTitle(R.string.cancel)
                    adapter.multipleSelect(true)
                }
                setSelectViewVisibility()
                return true
            }

            R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * An empty query restores the full list from the presenter; any other text filters the
     * presenter's full list, so each keystroke is matched against every vehicle.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        // Collects matches only for a non-empty query.
        val ar = ArrayList<VehicleListItem>()

        when (newText) {
            "" -> adapter.update(presenter.vehicleListItems)
            else -> {
                presenter.vehicleListItems.forEach {
                    if (it is VehicleListItem.ModeListItem) {
                        // The match is a case-sensitive substring test: "AB1" matches "XAB12" but
                        // not "ab12". Items that are neither mode nor config rows are left out of
                        // filtered results.
                        if (it.vehicleWithMode.vehicle.registrationNumber.contains(newText)) {
                            ar.add(it)
                        }
                    } else if (it is VehicleListItem.ConfigListItem) {
                        if (it.vehicle.registrationNumber.contains(newText)) {
                            ar.add(it)
                        }
                    }
                }

                adapter.update(ar)
            }
        }

        return true
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling; filtering already
     * happens as the text changes.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
