/*
 * Shows the configuration options for one vehicle and lets the user pick one to apply. onCreate
 * reads the vehicle's registration, service id, device type and current config from a nested
 * bundle, then asks the presenter for the options for that device type. When the options arrive
 * they are stored and rebuilt with the current config flagged, and the update status is requested.
 * When the status arrives, the list is rebuilt again so it can also flag a config that has not yet
 * been sent. Selecting an option enables the button, which sends serviceId and configId to the
 * presenter, and a successful update opens the config menu.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_config_details.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.ConfigDetailsAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnConfigOptionSelectedListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ConfigDetailsScreen
import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem
import landezo.matrixtelematics.com.matrixfleet.model.QueryConfigurationUpdate
import landezo.matrixtelematics.com.matrixfleet.presenters.ConfigDetailsPresenter

class ConfigDetailsActivity : BaseActivity(), ConfigDetailsScreen.View {


    var presenter = ConfigDetailsPresenter(this)

    /**
     * Holds the same bundle that getIntentExtras parses into the fields below.
     */
    private var bundleDetails: Bundle? = null

    private var vehicleConfigOptionsList: List<ConfigOptionsListItem> = ArrayList()
    private var detailsAdapter: ConfigDetailsAdapter? = null
    private var vehicleReg: String? = ""

    /**
     * -1 stands for "not set" in these five fields. registerClickListeners and the button handler
     * test for it, and createConsolidatedList flags nothing while currentConfig or pendingConfig
     * is -1, unless an option id is itself -1.
     */
    private var deviceType: Int = -1
    private var currentConfig: Int = -1
    private var serviceId: Int = -1

    private var pendingConfig: Int = -1
    /**
     * The option chosen in the adapter, reset to -1 when the selection is cleared.
     */
    private var configId: Int = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_config_details)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // getIntentExtras also starts the options request, before the adapter exists.
        // createConsolidatedList pushes data only once detailsAdapter is set, and initAdapter then
        // takes whatever list has been stored by that point.
        getIntentExtras()
        setGroupName()
        // Registration must come before initAdapter: setOnClickListener makes the view clickable,
        // and initAdapter then sets it back to unclickable until an option is chosen.
        registerClickListeners()

        initAdapter()
    }

    private fun getIntentExtras() {
        val intent = intent
        if (intent != null) {
            bundleDetails = intent.getBundleExtra("journeyIdKey")
            val args = intent.getBundleExtra("journeyIdKey")
            // Every value is stored as a string. A missing key fails at !!, and text that is not a
            // number throws NumberFormatException from toInt.
            vehicleReg = args.getString("VehicleGroupIdKey")!!
            serviceId = args.getString("serviceIdKey")!!.toInt()
            deviceType = args.getString("bundleDeviceType")!!.toInt()
            currentConfig = args.getString("bundleCurrentConfigType")!!.toInt()

        }

        presenter.getConfigOptions(deviceType)

    }

    private fun setGroupName() {
        tvConfigVehicleName.text = vehicleReg
    }

    private fun initAdapter() {
        detailsAdapter = ConfigDetailsAdapter(this, vehicleConfigOptionsList,
            object : OnConfigOptionSelectedListener {
                override fun onItemSelected(config: ConfigOptionsListItem, position: Int) {
                    // The listener treats position -1 as "no selection", which disables and greys
                    // out the button again.
                    if (position != -1) {
                        configId = config.configId
                        btnChangeConfig.isClickable = true
                        btnChangeConfig.setTextColor(resources.getColor(R.color.colorAccent))
                    } else {
                        configId = -1
                        btnChangeConfig.isClickable = false
                        btnChangeConfig.setTextColor(resources.getColor(R.color.colorLightGrey))
                    }
                }
            })

        btnChangeConfig.isClickable = false
        btnChangeConfig.setTextColor(resources.getColor(R.color.colorLightGrey))
        recyclerConfigOptions.layoutManager = LinearLayoutManager(this)
        recyclerConfigOptions.adapter = detailsAdapter
    }

    private fun registerClickListeners() {
        // Without a service id no listener is attached, so the button does nothing.
        if (serviceId != -1) {
            btnChangeConfig.setOnClickListener {
                // A guard that prevents an update request when no option is selected.
                if (configId != -1) {
                    presenter.updateVehicleConfig(serviceId, configId)
                }
            }
        }
    }

    override fun onVehicleConfigUpdateError(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onVehicleConfigUpdated() {
        Toast.makeText(applicationContext, getString(R.string.config_updated), Toast.LENGTH_SHORT).show()
        navToConfigMenu()
    }

    override fun onUpdateStatusError(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onUpdateStatusProvided(updateStatus: QueryConfigurationUpdate) {
        if (!updateStatus.configUpdateSent) {
            // A pending config is recorded only if its update has not been sent. Otherwise
            // pendingConfig keeps its previous value.
            pendingConfig = updateStatus.configId
        }

        createConsolidatedList()

    }

    override fun onConfigOptionsProvided(configOptionsList: List<ConfigOptionsListItem>) {
        vehicleConfigOptionsList = configOptionsList
        createConsolidatedList()
        // The status request is made only after the options exist, so the second rebuild has items
        // to mark as pending.
        presenter.getUpdateStatus(serviceId)
    }

    override fun onConfigOptionsError(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

    }

    override fun displayProgressDialog(display: Boolean) {
        if (display) {
            progressBarConfigOptions.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the progress bar's layout space, so the list does not shift when it
            // hides.
            progressBarConfigOptions.visibility = View.INVISIBLE
        }
    }

    private fun navToConfigMenu() {
        // This activity is not finished, so it stays on the back stack under the menu.
        startActivity(Intent(this, ConfigMenuActivity::class.java))
    }

    /**
     * Rebuilds the items so that each carries only id, description and name, plus freshly computed
     * flags. As a result, stale flags from an earlier pass are dropped. Example: with
     * currentConfig 3, pendingConfig 5 and option ids 3, 5 and 7, item 3 is current, item 5 is
     * pending, and item 7 is neither.
     */
    private fun createConsolidatedList() {
        val consolidatedConfigOptionsList: MutableList<ConfigOptionsListItem> = ArrayList()
        for (unconsolidatedItem in vehicleConfigOptionsList) {
            val listItem = ConfigOptionsListItem()
            listItem.configId = unconsolidatedItem.configId
            listItem.configDescription = unconsolidatedItem.configDescription
            listItem.configName = unconsolidatedItem.configName

            if (unconsolidatedItem.configId == currentConfig) {
                listItem.currentConfig = true
            }

            if (unconsolidatedItem.configId == pendingConfig) {
                listItem.pendingConfig = true
            }
            consolidatedConfigOptionsList.add(listItem)
        }
        if (detailsAdapter != null) {
            // The stored list is replaced only when an adapter exists. Without one, the original
            // options stay stored unflagged.
            vehicleConfigOptionsList = consolidatedConfigOptionsList
            detailsAdapter!!.setData(vehicleConfigOptionsList)
        }
    }


}
