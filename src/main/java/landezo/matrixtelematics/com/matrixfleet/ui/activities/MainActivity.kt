/*
 * Picks the first screen from the launching intent and decides what the back button does. onCreate
 * copies the "NAV_INSTRUCTIONS" string and its extras into fields, then setUpNavigation hands them
 * to ScreenNavigator, which places fragments in containerMain. ScreenNavigator must get the
 * fragment manager before any screen is shown. onBackPressed looks at the fragment in that
 * container to choose between finishing, opening FleetMenuActivity and popping the back stack.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details.BeaconDetailsRegistrationFragment
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectFragment
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Set only by "BACK_TO_MENU"; makes back from InboxFragment open FleetMenuActivity instead of
     * finishing.
     */
    private var forceBack: Boolean = false
    private var modeSelect: Boolean = false
    private var vehicleSelector: Boolean = false
    private var vehicleIds: ArrayList<Int> = ArrayList<Int>()
    /**
     * vehicleId, vehicleImei, scanPeriod and scanDowntime keep these defaults unless a Bluetooth
     * instruction supplies the extras, and missing extras fall back to the same values.
     */
    private var vehicleId: Int = -1
    private var vehicleImei = ""
    private var scanPeriod = -1
    private var scanDowntime = -1
    private var navigateTo: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        if (intent != null) {
            val navInstruction = intent.getStringExtra("NAV_INSTRUCTIONS")
            val vehiclesWithModes = this.intent.getIntegerArrayListExtra("BUNDLE_KEY_VEHICLES_WITH_MODES")

            // A missing extra gives an empty list, so modeSelect never receives null.
            vehicleIds = vehiclesWithModes ?: ArrayList<Int>()

            if (navInstruction == "BACK_TO_MENU") {
                forceBack = true
            }

            if (navInstruction == "MODE_SELECT") {
                modeSelect = true
            }

            // Both selector instructions go into navigateTo so the selector knows which of the two
            // it is serving.
            if (navInstruction == "VEHICLE_SELECTOR_TRACKING" || navInstruction == "VEHICLE_SELECTOR_EVENTS") {
                navigateTo = navInstruction
                vehicleSelector = true
            }

            if (navInstruction == "BLUETOOTH_FINDER") {
                navigateTo = navInstruction
                vehicleId = intent.getIntExtra("SERVICE_ID", -1)
                vehicleImei = intent.getStringExtra("IMEI") ?: ""
                scanDowntime = intent.getIntExtra("BLE_SCAN_DOWN_PERIOD", -1)
                scanPeriod = intent.getIntExtra("BLE_SCAN_PERIOD", -1)
            }

            if (navInstruction == "BLUETOOTH_REGISTRATION") {
                navigateTo = navInstruction
                vehicleId = intent.getIntExtra("SERVICE_ID", -1)
                vehicleImei = intent.getStringExtra("IMEI") ?: ""
            }

            // Runs after the instruction checks, so a USB attach overwrites any navigateTo set
            // above. If "MODE_SELECT" was also sent, mode select still wins in setUpNavigation.
            if (this.intent.action == "android.hardware.usb.action.USB_DEVICE_ATTACHED") {
                navigateTo = "VEHICLE_SELECTOR_TRACKING"
                vehicleSelector = true
            }
        }

        setUpNavigation()
    }

    fun enableBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The !! throws if containerMain holds no fragment. If the fragment is not visible, the
        // press does nothing.
        val fragment: Fragment = supportFragmentManager.findFragmentById(R.id.containerMain)!!

        if (fragment.isVisible) {

            when (fragment) {
                is ModeSelectFragment -> finish()
                is VehicleSelectorFragment -> finish()
                is BluetoothFinderFragment -> finish()
                is BeaconDetailsRegistrationFragment -> finish()
                is InboxFragment -> {
                    if (forceBack == false) {
                        finish()
                    } else {
                        // The current activity is not finished here, so it stays underneath
                        // FleetMenuActivity.
                        val intentBackToMenu = Intent(this, FleetMenuActivity::class.java)
                        startActivity(intentBackToMenu)
                    }
                }
                else -> supportFragmentManager.popBackStack()
            }
        }
    }

    private fun setUpNavigation() {
        ScreenNavigator.provideFragmentManager(supportFragmentManager, R.id.containerMain)

        // The order of checks sets priority: mode select, then vehicle selector, then finder, then
        // registration, with the inbox as the default.
        if (modeSelect) {
            ScreenNavigator.modeSelect(vehicleIds)
        } else if (vehicleSelector) {
            ScreenNavigator.vehicleSelector(navigateTo)
        } else if (navigateTo == "BLUETOOTH_FINDER") {
            ScreenNavigator.deviceFinderFragment(vehicleId, vehicleImei, scanPeriod, scanDowntime)
        } else if (navigateTo == "BLUETOOTH_REGISTRATION") {
            ScreenNavigator.beaconRegistrationFlow(vehicleId, vehicleImei)
        } else {
            ScreenNavigator.inboxFragment()
        }
    }

    fun displayHomeAsUpEnabled(enabled: Boolean) {
        // The !! relies on onCreate having set the toolbar as the action bar; enableBackButton
        // skips the call when there is no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(enabled)
    }
}
