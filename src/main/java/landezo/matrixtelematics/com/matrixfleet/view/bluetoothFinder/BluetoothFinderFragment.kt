/*
 * Searches for a Bluetooth LE beacon whose advertised name contains the given IMEI, shows how
 * close it is, and lets the user connect to it and send buzz and digital-output commands.
 * onViewCreated reads the scan timings, service id and IMEI from the arguments built by
 * newInstance, sets up the map, location updates and listeners, then starts scanning once location
 * permission is held. Each matching scan result flows through addRssiAndGetAverage into
 * setDistanceIndicator, which recolours the circular progress, and every result is written to the
 * file log through process. Connection states from UartService arrive in onBleConnectionChanged,
 * which swaps the title and shows or hides the command buttons. The flags allowScanning and
 * connectingToGatt are shared by the discovery loop, the LE scan and the connect button, and
 * stopAllBleConnections resets both.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_bluetooth_finder.*
import kotlinx.android.synthetic.main.layout_bluetooth_finder.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.helper.locationProvider.LocationProvider
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper.PermissionHelper
import landezo.matrixtelematics.com.matrixfleet.ui.CircularProgress
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity
import landezo.matrixtelematics.com.matrixfleet.utils.FileLogger
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.ble.UartService

@AndroidEntryPoint(FragmentMVVM::class)
class BluetoothFinderFragment : Hilt_BluetoothFinderFragment(),
    BluetoothFinderView, PermissionHelper.PermissionBleDialogListener {

    /**
     * Incremented by queueProgressColourFade so that each launched fade receives its own id, and
     * set to -1 when the connection reports status 2.
     */
    var loopId = 0
    lateinit var fileLogger: FileLogger
    var bearing: Float = 0f
    lateinit var circularProgress: CircularProgress
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Holds the colour of the last queued fade. It stays NONE until the first fade, and
     * setDistanceIndicator only delays colour changes once this is no longer NONE.
     */
    @ProgressColour
    var animatingColour = ProgressColour.NONE
    /**
     * Written by the LocationProvider callback, together with bearing, just before
     * updateUserMarker runs.
     */
    var lastLocationLat = 0.0
    var lastLocationLng = 0.0
    var marker: Marker? = null
    private var _chronometer: Chronometer? = null
    var userMarker: Marker? = null
    @Inject lateinit var presenter: BluetoothFinderPresenter
    @Inject override lateinit var viewModel: BluetoothFinderViewModel
    /**
     * Holds at most three recent RSSI readings from the matched beacon. It is emptied by
     * stopBleScanning and when more than 10 seconds pass between matched results.
     */
    var rssiList = ArrayList<Int>()
    /**
     * RSSI threshold in dBm: averages from 0 down to this value count as in range. It is
     * overwritten from txtTmp, which onViewCreated sets to "-77".
     */
    var threshold = -77
    lateinit var uartService: UartService
    /**
     * True while scanning is meant to run. scanLoop stops at its next check once this is false,
     * and toggleScanningNew decides start or stop from it.
     */
    private var allowScanning = false
    /**
     * Blocks repeated connect calls from btnConnect. It is cleared on status 0 or 3 and by
     * stopAllBleConnections.
     */
    private var connectingToGatt = false
    /**
     * Epoch milliseconds of the previous matched result. Because it starts at 0, the first matched
     * result gives a huge gap, which clears rssiList after that first reading has already been
     * averaged.
     */
    var lastTime = 0L
    var vehicle: VehicleEntity? = null
    var serviceId = -1
    var imei = ""
    private var greenCount = 0
    private var redCount = 0
    /**
     * Discovery runs for scanPeriod ms and then pauses for scanDownTime ms. Both keep these
     * defaults when the arguments hold -1.
     */
    var scanPeriod = 1200
    var scanDownTime = 700

    /**
     * Source-only IntDef that limits animatingColour to the three constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ProgressColour.NONE,
        ProgressColour.COLOUR_POSITIVE,
        ProgressColour.COLOUR_NEGATIVE
    )
    annotation class ProgressColour {
        companion object {
            const val NONE = 0
            const val COLOUR_POSITIVE = 1
            const val COLOUR_NEGATIVE = 2
        }
    }

    override fun viewName(): String = BluetoothFinderFragment::class.java.simpleName

    override val viewPresenter: BluetoothFinderPresenter
        get() = presenter

    override fun layoutRes(): Int = R.layout.layout_bluetooth_finder

    /**
     * Called for every matched scan result, so the connect and disconnect listeners are replaced
     * each time and always use the latest MAC address. A connect happens only on API 23+ and only
     * while no connect is already in progress.
     */
    fun startGatt(macAddress: String) {
        (view!!.findViewById(R.id.btnConnect) as ImageButton).setOnClickListener {

            if(!connectingToGatt) {
                connectingToGatt = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uartService.connect(activity!!, macAddress)
                }
            }
        }

        (view!!.findViewById(R.id.btnDisconnect) as ImageButton).setOnClickListener {
            stopAllBleConnections()
        }
    }

    /**
     * Logs a hh:mm:ss timestamp to both logcat and the file. When checkDifference is true, it
     * measures whole seconds since the previous matched call, which may clear rssiList. Otherwise
     * the gap is logged as "NA" and lastTime is left unchanged.
     */
    private fun process(beaconText: String, checkDifference: Boolean) {
        val currentTime = Calendar.getInstance().time
        val formattedTime = getFormattedTime(currentTime)
        val timeDiff = if(checkDifference) {
            val timeDifference = getTimeDifference(Calendar.getInstance().time.time)
            checkDifference(timeDifference)
            timeDifference.toString()
        } else "NA"
        Log.d("pxx", "\"$formattedTime $beaconText $timeDiff\"")
        addToLog("$formattedTime $beaconText $timeDiff")
    }

    /**
     * Repeats classic discovery in cycles: cancel, wait scanDownTime, start, wait scanPeriod, then
     * recurse. With the defaults one cycle takes 700 + 1200 = 1900 ms. Once allowScanning turns
     * false, the next pass cancels discovery and returns.
     */
    private suspend fun scanLoop(bluetoothAdapter: BluetoothAdapter) {

        if (!allowScanning) {
            bluetoothAdapter.cancelDiscovery()
            return
        }
        bluetoothAdapter.cancelDiscovery()
        delay(scanDownTime.toLong())
        bluetoothAdapter.startDiscovery()
        delay(scanPeriod.toLong())
        scanLoop(bluetoothAdapter)
    }

    /**
     * Stops any earlier LE scan on the same callback before toggling, so the toggle starts from a
     * stopped scan. scanLoop is launched either way, but it returns at once if the toggle left
     * allowScanning false.
     */
    private fun bleScan() {
        circularProgress.start()
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        toggleScanningNew()

        launch {
            scanLoop(bluetoothAdapter)
        }
    }

    private fun getFormattedTime(currentTime: Date): String {
        return DateFormat.format("hh:mm:ss", currentTime).toString()
    }

    /**
     * A gap longer than 10 seconds (for example 11) drops the stored readings, so the next average
     * starts fresh.
     */
    private fun checkDifference(diff: Long) {
        if (diff > 10L) {
            rssiList = ArrayList()
        }
    }

    /**
     * Integer division truncates the result, so a 1999 ms gap gives 1.
     */
    private fun getTimeDifference(currentTime: Long): Long {
        val difference = (currentTime - lastTime) / 1000
        lastTime = currentTime
        return difference
    }

    private fun addToLog(text: String) {
        fileLogger.createLog(text)
    }

    /**
     * fileLogger must exist before the first addToLog, and uartService must be built before any
     * listener can call it. Scanning starts right away only if permission is already held;
     * otherwise blePermissionDialogFinished continues the flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity!! as MainActivity).enableBackButton()

        _chronometer = view.findViewById(R.id.chronometer)
        circularProgress = view.findViewById(R.id.btnSearch)
        fileLogger = FileLogger(activity!!)
        addToLog("***** Starting Bluetooth Finder *****")

        // Bundle.getInt returns 0 for a missing key, so only an explicit -1 keeps the default
        // timing.
        val period = arguments!!.getInt("BLE_SCAN_PERIOD")
        scanPeriod = if (period == -1) scanPeriod else period
        scanDownTime = arguments!!.getInt("BLE_SCAN_DOWN_PERIOD").let { if (it == -1) scanDownTime else it }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        uartService = UartService(activity!!, ::onBleConnectionChanged)

        initMap()

        registerOnClickListeners()

        LocationProvider.initialise(activity!!)
        LocationProvider.startLocationProvider(activity!!, {
            lastLocationLat = it.lastLocation.latitude
            lastLocationLng = it.lastLocation.longitude
            bearing = it.lastLocation.bearing
            updateUserMarker()
        }, OnViewCreatedCallback)

        serviceId = arguments!!.getInt("SERVICE_ID")
        presenter.getVehicle(serviceId)

        imei = arguments!!.getString("IMEI", "")

        txtTitle.text =
            String.format(activity!!.getString(R.string.beacon_search), imei)

        txtTmp.setText("-77")

        if (!PermissionHelper.checkMinorLocationPermissions(activity!!)) {
            PermissionHelper.requestMinorLocationPermissions(
                this,
                activity!!
            )
        } else bleScan()

    }

    /**
     * UI changes run inside launch. Statuses 0 and 3 both stop scanning, hide the command buttons,
     * restore the search title and allow a new connect, but neither restarts scanning. Status 1
     * stops scanning and shows the spinner. Status 2 hides the spinner and shows the command
     * buttons. Other values do nothing.
     */
    private fun onBleConnectionChanged(status: Int) {
        launch{
            when (status) {
                0 -> {
                    allowScanning = false

                    setUpBuzzButtons(false)
                    setUpDigiOutputButtons(false)

                    txtTitle.text =
                        String.format(activity!!.getString(R.string.beacon_search), imei)

                    connectingToGatt = false
                }
                3 -> {
                    allowScanning = false

                    setUpBuzzButtons(false)
                    setUpDigiOutputButtons(false)

                    txtTitle.text =
                        String.format(activity!!.getString(R.string.beacon_search), imei)

                    connectingToGatt = false
                }
                1 -> {
                     stopBleScanning()
                    circularProgress.setColor(true)
                    progress.toggleVisibility(true)
                    setUpBuzzButtons(false)
                    setUpDigiOutputButtons(false)
                    txtTitle.text =
                        String.format(activity!!.getString(R.string.beacon_connecting), imei)
                }
                2 -> {
                    // After this, the next queueProgressColourFade hands out id 0.
                    loopId = -1
                     stopBleScanning()
                    circularProgress.setColor(true)
                    progress.toggleVisibility(false)
                    setUpBuzzButtons(true)
                    setUpDigiOutputButtons(true)
                    txtTitle.text =
                        String.format(activity!!.getString(R.string.beacon_connected), imei)
                }
            }
        }
    }

    private fun setUpBuzzButtons(show: Boolean) {
        view!!.findViewById<ImageButton>(R.id.btnBuzzOn).toggleVisibility(show)
        view!!.findViewById<ImageButton>(R.id.btnBuzzOff).toggleVisibility(show)
    }

    private fun setUpDigiOutputButtons(show: Boolean) {
        view!!.findViewById<ImageButton>(R.id.btnDigiOn).toggleVisibility(show)
        view!!.findViewById<ImageButton>(R.id.btnDigiOff).toggleVisibility(show)
    }

    /**
     * The map is created with the fragment arguments as its saved-state bundle and is resumed
     * immediately, without waiting for the fragment lifecycle.
     */
    private fun initMap() {
        val mapView = view!!.findViewById<MapView>(R.id.map)
        mapView.onCreate(arguments)
        mapView.onResume()
    }

    fun updateMapType(mapType: Int) {
        view!!.findViewById<MapView>(R.id.map).getMapAsync(UpdateMapTypeCallback(mapType))
    }

    /**
     * The null check covers layouts without a map. The marker is drawn asynchronously by
     * UpdateUserMarkerCallback using this fragment's last location and bearing.
     */
    private fun updateUserMarker() {
        if(view!!.findViewById<MapView>(R.id.map) != null) {
            val mapView = view!!.findViewById<MapView>(R.id.map)
            mapView.getMapAsync(UpdateUserMarkerCallback(mapView, this))
        }
    }

    fun updateMap(lat: Double, lng: Double, focus: Boolean) {
        val mapView = view!!.findViewById<MapView>(R.id.map)
        mapView.getMapAsync(UpdateMapCallback(mapView, this, lat, lng, focus))
    }

    /**
     * Shows an 800 px wide popup at the top-end corner of the screen, offset by 30 and 320. The
     * street label starts highlighted whatever the current map type is. Satellite and terrain are
     * handled inline: each sets the map type, highlights its own label, greys the other two and
     * closes the popup.
     */
    private fun setupMapLayersPopup(view: View) {
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_map_layers, null)
        layout.animation = AnimationUtils.loadAnimation(activity!!, R.anim.popup_animation)

        val popupClose = layout.findViewById<ImageButton>(R.id.popupClose)
        val imgStreetView = layout.findViewById<ImageButton>(R.id.mapTypeStreet)
        val imgSatelliteView = layout.findViewById<ImageButton>(R.id.mapTypeSatellite)
        val imgTerrainView = layout.findViewById<ImageButton>(R.id.mapTypeTerrain)
        val txtStreetView = layout.findViewById<TextView>(R.id.txtMapTypeStreet)
        txtStreetView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
        val txtSatelliteView = layout.findViewById<TextView>(R.id.txtMapTypeSatellite)
        val txtTerrainView = layout.findViewById<TextView>(R.id.txtMapTypeTerrain)

        val height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        val width = 800
        val focusable = true

        val popupWindow = PopupWindow(layout, width, height, focusable)

        popupWindow.showAtLocation(view, Gravity.TOP or Gravity.END, 30, 320)

        popupClose.setOnClickListener { popupWindow.dismiss() }

        // Street selection is handed to PopupMapTypeListener, which receives all three labels and
        // the popup.
        imgStreetView.setOnClickListener(
            PopupMapTypeListener(
                this,
                txtStreetView,
                txtSatelliteView,
                txtTerrainView,
                popupWindow
            )
        )

        imgSatelliteView.setOnClickListener {
            updateMapType(GoogleMap.MAP_TYPE_SATELLITE)
            txtSatelliteView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
            txtTerrainView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorDarkGrey))
            txtStreetView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorDarkGrey))
            popupWindow.dismiss() }

        imgTerrainView.setOnClickListener {
            updateMapType(GoogleMap.MAP_TYPE_TERRAIN)
            txtTerrainView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
            txtStreetView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorDarkGrey))
            txtSatelliteView.setTextColor(ContextCompat.getColor(activity!!, R.color.colorDarkGrey))
            popupWindow.dismiss()
        }
    }

    /**
     * A refused permission leaves the screen, and an accepted one starts scanning.
     */
    override fun blePermissionDialogFinished(permissionAccepted: Boolean) {
        if(!permissionAccepted)
            activity!!.onBackPressed()
        else bleScan()
    }

    /**
     * Returns -1 if the views are missing, 1 for in range, 2 for out of range and 0 for a pending
     * change. With threshold -77, an average of -70 is green and -80 is red; positive averages
     * also count as red. Once a fade exists, the first reading of the other colour returns 0
     * without fading, and the second consecutive one queues the fade. While the colour stays the
     * same, every reading queues a fade again.
     */
    private fun setDistanceIndicator(rssiAverage: Int): Int {
        var startBleScan = -1
        if(view!!.findViewById<TextView>(R.id.txtDistance) != null &&
            view!!.findViewById<TextView>(R.id.txtRange) != null) {
            val elements = 0 downTo threshold
            if(elements.contains(rssiAverage)) {
                view!!.findViewById<TextView>(R.id.txtRange).toggleGone(true)
                view!!.findViewById<TextView>(R.id.txtRange).text = getString(R.string.beacon_distance_2)
                startBleScan = 1
                greenCount++
                redCount = 0
                if(greenCount < 2 && animatingColour != ProgressColour.NONE) startBleScan = 0
                else queueProgressColourFade(true)
            } else {
                view!!.findViewById<TextView>(R.id.txtRange).toggleGone(true)
                view!!.findViewById<TextView>(R.id.txtRange).text = getString(R.string.beacon_distance_3)
                startBleScan = 2
                redCount++
                greenCount = 0
                if(redCount < 2 && animatingColour != ProgressColour.NONE) startBleScan = 0
                else queueProgressColourFade(false)
            }

        }
        return startBleScan
    }

    /**
     * Records the target colour, captures a fresh id, sets the colour at once and then launches
     * the fade with that id.
     */
    private fun queueProgressColourFade(positive: Boolean) {
        animatingColour = if(positive) ProgressColour.COLOUR_POSITIVE else ProgressColour.COLOUR_NEGATIVE
        val loopIdOnRequest = ++loopId
        circularProgress.setColor(positive)
        launch { QueueProgressColourFade(loopIdOnRequest, positive) }
    }

    /**
     * FLAG_KEEP_SCREEN_ON is set or cleared on the host activity's window, and nothing happens if
     * the fragment is detached.
     */
    private fun keepScreenOn(status: Boolean) {
        if(status) {
            activity?.run { window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        } else {
            activity?.run { window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        }
    }

    private fun calculateDistance(rssi: Int, txPower: Int): Double {
        return Math.pow(10.0, (-txPower.toDouble() - rssi.toDouble()) / (10 * 2.0))
    }

    private fun calculateDistance2(rssi: Int): Double {
        return Math.pow(10.0, (-69.0 - rssi.toDouble()) / (10 * 2.0))
    }

    /*Old API*/
    private fun calculateDistanceOld(rssi: Int, txPower: Int): Double {
        if (rssi == 0)
            return -1.0
        val ratio = rssi * 1.0 / txPower
        return if (ratio < 1.0) Math.pow(ratio, 10.0)
        else 0.111 + Math.pow(ratio, 7.7095) * 0.89976
    }

    /**
     * Moving average over the last three readings. For example, -70, -80 and -90 average to -80;
     * adding -60 then drops -70, giving -76.67, which toInt truncates to -76.
     */
    private fun addRssiAndGetAverage(rssi: Int): Int {
        if (rssiList.size == 3) rssiList.removeAt(0)
        rssiList.add(rssi)
        return rssiList.average().toInt()
    }

    /**
     * Restarted from zero on every matched result, so the chronometer shows the time since the
     * latest sighting.
     */
    private fun startChronometer() {
        view!!.findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
        view!!.findViewById<Chronometer>(R.id.chronometer).toggleGone(true)
        view!!.findViewById<Chronometer>(R.id.chronometer).start()
    }

    /**
     * Hides and zeroes the chronometer, blanks the range text, hides the distance text, sets the
     * toggle label back to start and stops the progress animation.
     */
    private fun resetUiOnStop() {
            _chronometer?.apply {
                this.toggleGone(false)
                this.base = SystemClock.elapsedRealtime()
                this.stop()
            }
            view!!.findViewById<TextView>(R.id.txtRange).setBackgroundColor(Color.TRANSPARENT)
            view!!.findViewById<TextView>(R.id.txtRange).text = ""
            view!!.findViewById<TextView>(R.id.txtDistance).toggleVisibility(false)
            view!!.findViewById<TextView>(R.id.txtToggleSearch).text = getString(R.string.start)
            circularProgress.stop()
    }

    /**
     * Clearing allowScanning ends scanLoop at its next check, and classic discovery is cancelled
     * there rather than here. Only the LE scan is stopped immediately.
     */
    private fun stopBleScanning() {
        resetUiOnStop()
        rssiList = ArrayList()
        allowScanning = false
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
    }

    /**
     * Turns off keep-screen-on, disconnects GATT, stops scanning and allows a new connect.
     */
    private fun stopAllBleConnections() {
        keepScreenOn(false)
        uartService.disconnect()
        stopBleScanning()
        connectingToGatt = false
    }

    /**
     * If the adapter is on, scanning starts when it is stopped and everything stops when it is
     * running. The if-expression's value becomes the new allowScanning. If the adapter is off,
     * everything stops and a toast asks the user to enable Bluetooth.
     */
    private fun toggleScanningNew() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter.isEnabled) {
            allowScanning = if (!allowScanning) {
                txtToggleSearch.text = getString(R.string.stop)
                circularProgress.start()
                bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback)
                true
            } else {
                stopAllBleConnections()
                false
            }
        } else {
            stopAllBleConnections()
            Toast.makeText(activity!!, "Enable bluetooth", Toast.LENGTH_LONG).show()
        }
    }

    private fun registerOnClickListeners() {

        // Skips a lone "-" and empty text, so the user can type a negative threshold one character
        // at a time.
        view!!.txtTmp.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if(p0.toString() != "-" && p0.toString().isNotEmpty())
                threshold = p0.toString().toInt()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        btnMapLayers.setOnClickListener {
            setupMapLayersPopup(it)
        }

        circularProgress.setOnClickListener {
            toggleScanningNew()
        }

        view!!.findViewById<TextView>(R.id.btnGallery).setOnClickListener {
            ScreenNavigator.beaconGallery(serviceId, false)
        }

        view!!.findViewById<Button>(R.id.btnSendLog).setOnClickListener {
            uartService.sendData("BUZZ_OFF")
        }

        // Each command button writes a fixed text command to the connected device through
        // uartService.sendData.
        view!!.findViewById<ImageButton>(R.id.btnBuzzOn).setOnClickListener {
            uartService.sendData("BUZZ_ON 120")
        }

        view!!.findViewById<ImageButton>(R.id.btnBuzzOff).setOnClickListener {
           uartService.sendData("BUZZ_OFF")
        }

        view!!.findViewById<ImageButton>(R.id.btnDigiOn).setOnClickListener {
            uartService.sendData("DIGI_ON 120")
        }

        view!!.findViewById<ImageButton>(R.id.btnDigiOff).setOnClickListener {
            uartService.sendData("DIGI_OFF")
        }
    }

    /**
     * Tears down the connection, scanning, location updates, the screen flag and the progress
     * animation before the base onStop runs.
     */
    override fun onStop() {
        stopAllBleConnections()
        LocationProvider.stop()
        keepScreenOn(false)
        circularProgress.cancel()
        super.onStop()
    }

    /**
     * Adds the vehicle subscription on top of the base class subscriptions.
     */
    override fun subscriptions() {
        super.subscriptions()
        launch { subscribeToVehicles(this) }
    }

    companion object {
        /**
         * Pass -1 for scanPeriod or scanDownTime to keep the 1200 and 700 ms defaults. The
         * argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(serviceId: Int, imei: String, scanPeriod: Int, scanDownTime: Int) = BluetoothFinderFragment().apply {
            arguments = Bundle().apply {
                putInt("SERVICE_ID", serviceId)
                putString("IMEI", imei)
                putInt("BLE_SCAN_PERIOD", scanPeriod)
                putInt("BLE_SCAN_DOWN_PERIOD", scanDownTime)
            }
        }
    }

    /**
     * Every result that has a device is logged. Only names that contain the IMEI, and only while
     * the chronometer view exists, drive the chronometer, RSSI average, range indicator and
     * connect target. The time gap is measured only when the name matches, so non-matching devices
     * never touch lastTime.
     */
    private val scanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            var avr = -1
            var startBleScan = -1

            if (result != null) {
                if (result.device != null) {
                    val deviceName = result.device.name ?: "NA"
                    val manufacturerID = "NA"
                    if(result.device.name != null && result.device.name.contains(imei) && view!!.findViewById<View>(R.id.chronometer) != null) {
                        deviceAddress = result.device.address
                        startChronometer()
                        avr = addRssiAndGetAverage(result.rssi)
                        startBleScan = setDistanceIndicator(avr)
                        startGatt(result.device.address)
                    }
                    // Converts the return code of setDistanceIndicator into a log label. The value
                    // -1, meaning no match or missing views, keeps the default text.
                    var colour = "No colour set"
                    when(startBleScan) {
                        0 -> colour = "Pending Change"
                        1 -> colour = "Green"
                        2 -> colour = "Red"
                    }

                    process("Device ${result.device.name} | Manufacturer $manufacturerID | txPower: ${result.txPower} | rssiThreshold: $threshold | rssi: ${result.rssi} | rssi avr: $avr| btn colour: $colour| MAC: ${result.device.address}", deviceName.contains(imei))
                }
            }

            super.onScanResult(callbackType, result)
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }
    }
    /**
     * Holds the MAC address of the last matched beacon and is written from onScanResult.
     */
    private var deviceAddress = ""
}
