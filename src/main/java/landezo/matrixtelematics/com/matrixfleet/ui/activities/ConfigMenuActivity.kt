/*
 * Lists the vehicles in the user's group that can be configured, and opens the details screen for
 * a tapped vehicle. onCreate wires the group button and the adapter, then asks the presenter for
 * the user's group. Each onResume asks for the vehicles and the group name, and onPause removes
 * the Realm change listeners. The presenter answers through the View callbacks, which either set
 * the group name, redirect to group selection, or filter the vehicles into the adapter.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_config_menu.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.ConfigAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleConfigClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ConfigScreen
import landezo.matrixtelematics.com.matrixfleet.model.CustomVehicleListItem
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.ConfigPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class ConfigMenuActivity : BaseActivity(),
    ConfigScreen.View {

    val presenter = ConfigPresenter(this)

    private var configVehicleList: List<CustomVehicleListItem> = ArrayList()
    private var configAdapter: ConfigAdapter? = null
    /**
     * Set to false by either vehicle error callback and never set back in this class, so once an
     * error occurs, later resumes of the same instance stop requesting vehicles.
     */
    private var lookForVehicles = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_menu)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        registerClickListeners()
        initAdapter()

        presenter.getUserGroup()

    }

    private fun initAdapter() {

        // Built with an empty list. Real data arrives later through setVehicleList in
        // updateAdapter.
        configAdapter = ConfigAdapter(this, configVehicleList,
            object : OnVehicleConfigClickListener {
                override fun onItemClick(vehicle: CustomVehicleListItem, position: Int) {
                    navToConfigDetails(vehicle)
                }
            })

        recyclerConfigVehicles.layoutManager = LinearLayoutManager(this)
        recyclerConfigVehicles.adapter = configAdapter
    }

    private fun navToConfigDetails(vehicle: CustomVehicleListItem) {
        val intent = Intent(this, ConfigDetailsActivity::class.java)


        // The keys and string encoding must match what ConfigDetailsActivity's getIntentExtras
        // expects, since it parses the three numbers back with toInt. The registration number
        // travels under "VehicleGroupIdKey", and the whole bundle is nested under "journeyIdKey".
        val bundle = Bundle()
        bundle.putString("VehicleGroupIdKey", vehicle.vehicle.registrationNumber)
        bundle.putString("serviceIdKey", vehicle.vehicle.serverId.toString())
        bundle.putString("bundleDeviceType", vehicle.vehicle.deviceType.toString())
        bundle.putString("bundleCurrentConfigType", vehicle.vehicle.configurationId.toString())

        intent.putExtra("journeyIdKey", bundle)
        startActivity(intent)
    }

    private fun registerClickListeners() {
        btnChangeGroupConfig.setOnClickListener {
            Utils.navigateToGroupListActivity(this, "")
        }
    }

    /**
     * When no group is chosen, group selection opens on top of this screen, and this screen is not
     * finished.
     */
    override fun onUserHasNotSelectedGroup() {
        startActivity(Intent(this, GroupListActivity::class.java))
    }

    override fun onProvideGroupName(name: String) {
        tvConfigGroupName.text = name
    }

    override fun displayProgressDialog(display: Boolean) {
        if (display) {
            progressBarConfig.visibility = View.VISIBLE
        } else {
            progressBarConfig.visibility = View.INVISIBLE
        }
    }

    override fun onVehiclesProvided(vehicles: List<Vehicle>) {
        // A fresh ArrayList is assigned on each call, so the cast inside the loop is always valid
        // and old entries never remain. For example, vehicles with device types 76, 12 and 76
        // produce a two-item list.
        configVehicleList = ArrayList<CustomVehicleListItem>()

        for (vehicle: Vehicle in vehicles) {
            // Only vehicles of device type 76 are listed for configuration
            if (vehicle.deviceType == 76) {
                (configVehicleList as ArrayList<CustomVehicleListItem>).add(
                    CustomVehicleListItem(vehicle,
                        false,
                        true
                    )
                )
            }
        }
        updateAdapter()
    }


    private fun updateAdapter() {
        if (configAdapter != null) {
            configAdapter!!.setVehicleList(configVehicleList)
        }
    }

    override fun onErrorGettingVehicles(message: String) {
        lookForVehicles = false
    }

    override fun onErrorGettingVehicles(res: Int) {
        lookForVehicles = false
    }

    override fun onResume() {
        super.onResume()
        // true is passed for clearTableFirst on every resume. The call is skipped after a vehicle
        // error, as described for lookForVehicles.
        getVehicles(true)
        presenter.getGroupName()

    }

    private fun getVehicles(clearTableFirst: Boolean) {
        if (lookForVehicles) {
            presenter.getVehicles(clearTableFirst)
        }
    }

    override fun onPause() {
        super.onPause()
        // Listeners are removed here because the next onResume asks the presenter for the data
        // again.
        presenter.removeAllRealmChangeListeners()
    }

}
