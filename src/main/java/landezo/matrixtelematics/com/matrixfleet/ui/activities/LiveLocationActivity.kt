/*
 * Lists the vehicles of the user's selected group, refreshes them periodically while the screen is
 * visible, and lets the user filter them, multi-select them and open them on a map. The activity
 * and LiveLocationPresenter talk both ways: the activity asks for the group, unit preference,
 * group name and vehicles, and the presenter answers through the LiveLocationScreen.View
 * callbacks. onResume starts a UiUpdater that repeatedly calls getVehicles(true), and onPause
 * stops it and removes the presenter's Realm listeners. Every vehicle delivery rebuilds
 * mVehicleList, hands it to the adapter and re-applies the current search term.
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
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_live_location.*
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.VehicleLiveLocationAdapter
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.LiveLocationScreen
import landezo.matrixtelematics.com.matrixfleet.model.CustomVehicleListItem
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.LiveLocationPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.UiUpdater
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class LiveLocationActivity : BaseActivity(), LiveLocationScreen.View, SearchView.OnQueryTextListener {

    /**
     * Holds the full unfiltered list; search filters from this list, not from the adapter's
     * current contents.
     */
    private var mVehicleList: MutableList<CustomVehicleListItem> = arrayListOf()
    private lateinit var mAdapter: VehicleLiveLocationAdapter
    private var mUiUpdater: UiUpdater? = null
    /**
     * Gate for getVehicles; onErrorGettingVehicles clears it, and onResume sets it back to true
     * before getVehicles runs.
     */
    private var mLookForVehicles = true
    /**
     * Last search text, kept so that each refresh re-filters the new list with it.
     */
    private var mSearchTerm = ""
    val mPresenter = LiveLocationPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_location)

        // Set the Toolbar as the Activity's action bar
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The adapter must exist before the presenter calls, since the reply to
        // getUserUnitPreference goes to onGetUserUnitPreference, which writes into the lateinit
        // mAdapter.
        initializeLayout()
        registerClickListeners()
        mPresenter.getUserGroup ()
        mPresenter.getUserUnitPreference()
    }

    private fun getVehicles() {
        if (mLookForVehicles) {
            // Each call creates a new UiUpdater and replaces the reference to any earlier one;
            // onPause stops only the current one.
            mUiUpdater = UiUpdater(Runnable {
                mPresenter.getVehicles(true)
            })
            mUiUpdater!!.startUpdates()
        }
    }

    private fun registerClickListeners() {
        btnSelectAll.setOnClickListener {
            // Toggles select-all; the button label shows the action the next tap will take.
            if (mAdapter.isSelectAll()) {
                btnSelectAll.setText(R.string.select_all)
                mAdapter.setSelectAll(false)
            } else {
                btnSelectAll.setText(R.string.clear)
                mAdapter.setSelectAll(true)
                // If select-all leaves nothing checked, a toast tells the user that no vehicle
                // qualifies.
                if (mAdapter.getCheckedVehicles().isEmpty())
                    Toast.makeText(this, "No services are eligible for multi select", Toast.LENGTH_SHORT).show()
            }
        }

        btnViewOnMap.setOnClickListener {
            val ids = mAdapter.getCheckedVehicles()
            // An empty selection does nothing; otherwise the checked ids go to the map screen
            // under vehicleIdsKey.
            if (ids.size > 0) {
                val intent = Intent(this, LiveLocationMapActivity::class.java)
                intent.putIntegerArrayListExtra("vehicleIdsKey", ids)
                startActivity(intent)
            }
        }

        btnChangeGroup.setOnClickListener {
            Utils.navigateToGroupListActivity(this, "")
        }
    }

    override fun onUserHasNotSelectedGroup() {
        startActivity(Intent(this, GroupListActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Reset here so that a fetch error from the last visit does not stop updates when the user
        // returns.
        mLookForVehicles = true
        getVehicles()
        mPresenter.getGroupName()
    }

    override fun onProvideGroupName(name: String) {
        val txtGPSGroupName = findViewById(R.id.txtGPSGroupName) as TextView
        txtGPSGroupName.setText(name)
    }

    override fun onGetUserUnitPreference(unitPreference: Int) {
        mAdapter.setUnitPreference(unitPreference)
    }

    override fun onGetUserPreferenceError() {
    }

    override fun displayProgressDialog(display: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the content does not shift.
        if (display) progressBar.visibility = View.VISIBLE else progressBar.visibility = View.INVISIBLE
    }

    override fun onErrorGettingVehicles() {
        mLookForVehicles = false
    }

    override fun onVehiclesProvided(vehicles: List<@JvmSuppressWildcards Vehicle>) {
        // Each delivery replaces the old list with a new list object; the third flag is false only
        // when deviceType equals 95 and true for any other type.
        mVehicleList = arrayListOf()
        for (vehicle in vehicles) {
            mVehicleList.add(CustomVehicleListItem(vehicle, false, if (vehicle.deviceType == 95) false else true))
        }
        updateAdapter()
    }

    private fun initializeLayout() {
        val recyclerView = recyclerVehicles
        mAdapter = VehicleLiveLocationAdapter(
                mVehicleList,
                applicationContext,
                checkedChangedListener(),
                object : OnVehicleClickListener {
                    override fun onItemClick(vehicle: Vehicle) {
                        val array = arrayListOf<Int>()
                        // A single tap opens the map with a one-element id list under the same key
                        // that the multi-select button uses.
                        array.add(vehicle.serverId)
                        val intent = Intent(this@LiveLocationActivity, LiveLocationMapActivity::class.java)
                        intent.putIntegerArrayListExtra("vehicleIdsKey", array)
                        startActivity(intent)
                    }
                })
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = mAdapter
    }

    private fun updateAdapter() {
        mAdapter.setVehicleList(mVehicleList)
        // Re-filters the fresh list so an active search survives each periodic refresh.
        if (mSearchTerm.isNotEmpty()) onQueryTextChange(mSearchTerm)
    }

    private fun checkedChangedListener(): CheckedChangedIdsListener {
        return object : CheckedChangedIdsListener {
            override fun onCheckedChanged(checkedVehicles: ArrayList<Int>) {
                // The background shows whether the map button is usable: a white drawable when at
                // least one vehicle is checked, light grey when none are.
                if (checkedVehicles.size > 0) {
                    btnViewOnMap.background = ContextCompat.getDrawable(this@LiveLocationActivity, R.drawable.button_background_white)
                } else {
                    btnViewOnMap.setBackgroundColor(ContextCompat.getColor(this@LiveLocationActivity, R.color.colorLightGrey))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.live_location_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        // search_src_text and search_close_btn are the AppCompat SearchView's internal view ids,
        // used here to restyle its text and close icon.
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setHintTextColor(Color.LTGRAY)
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
        val closeImage = searchView.findViewById<ImageView>(R.id.search_close_btn)
        closeImage.setImageResource(R.drawable.ic_clear)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_select_vehicles -> {
                // These visibility calls read isSelectEnabled before it is flipped below, so they
                // act on the mode being left.
                btnChangeGroup.toggleGone(mAdapter.isSelectEnabled())
                btnSelectAll.toggleGone(!mAdapter.isSelectEnabled())
                btnViewOnMap.toggleGone(!mAdapter.isSelectEnabled())
                if (mAdapter.isSelectEnabled()) {
                    mAdapter.setSelectEnabled(false)
                    item.title = getString(R.string.select_vehicles)
                } else {
                    mAdapter.setSelectEnabled(true)
                    item.setTitle(R.string.cancel)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onQueryTextChange(newText: String): Boolean {
        mSearchTerm = newText
        // Case-insensitive substring match on registration, street and town, with a null street or
        // town treated as empty. For example, the term "lon" keeps a vehicle whose town is
        // "London". An empty term matches every vehicle, since every string contains the empty
        // string.
        val lowerTerm = newText.toLowerCase()
        val filteredList = arrayListOf<CustomVehicleListItem>()
        for (customVehicle in mVehicleList) {
            if (customVehicle.vehicle.registrationNumber.toLowerCase().contains(lowerTerm) ||
                    (customVehicle.vehicle.street?.toLowerCase() ?: "").contains(lowerTerm) ||
                    (customVehicle.vehicle.town?.toLowerCase() ?: "").contains(lowerTerm)) {
                filteredList.add(customVehicle)
            }
        }
        mAdapter.setFilter(filteredList)
        return true
    }

    override fun onPause() {
        super.onPause()
        // The preceding onResume always sets mUiUpdater, so the !! holds in the normal lifecycle.
        mUiUpdater!!.stopUpdates()
        mPresenter.removeAllRealmChangeListeners()
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // Returning false lets SearchView carry out its default submit action; filtering already
        // happens as the text changes.
        return false
    }

}
