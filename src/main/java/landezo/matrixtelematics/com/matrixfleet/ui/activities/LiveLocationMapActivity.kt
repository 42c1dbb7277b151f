/*
 * Shows the live positions of one or more vehicles on a Google Map and redraws them each time a
 * UiUpdater runs its task, with actions for map layers, favourites, recovery mode and BLE beacon
 * screens. onCreate asks for the map asynchronously, and onResume reads the vehicle ids from the
 * intent and asks the presenter for vehicles. Results come back through the View callbacks, and
 * onVehiclesProvided stores them and calls setupMapPoints. setupMapPoints draws nothing until
 * onMapReady has set mMap, and onMapReady also creates the updater whose runnable fetches vehicles
 * again and redraws. mVehicles, mVehicleIds, mMap, mUnitPref and isBeaconService are shared by the
 * map drawing, the menus and the dialogs.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso

import io.realm.RealmList

import kotlinx.android.synthetic.main.activity_live_location_map.*
import kotlinx.android.synthetic.main.dialog_custom_ble_config.view.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.LiveLocationInfoWindowAdapter
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.LiveLocationMapScreen
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.LiveLocationMapPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.PicassoMarker
import landezo.matrixtelematics.com.matrixfleet.utils.UiUpdater

class LiveLocationMapActivity : BaseActivity(), LiveLocationMapScreen.View, OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener {
    /**
     * Latest vehicle list from onVehiclesProvided. The beacon and recovery paths read element 0,
     * so they rely on the list holding one vehicle.
     */
    private var mVehicles: List<Vehicle> = ArrayList()
    /**
     * Replaced from the "vehicleIdsKey" extra on each resume and passed to the presenter and the
     * reporting screen. If it is null, onMapReady never creates the updater.
     */
    var mVehicleIds: ArrayList<Int>? = ArrayList()
    private var mFabMapLayers: FloatingActionButton? = null
    /**
     * Passed to each LiveLocationInfoWindowAdapter. It is set to 2 when reading the preference
     * fails.
     */
    private var mUnitPref: Int = 0
    private var mFavouriteDialog: AlertDialog? = null
    /**
     * Favourite name and flag are kept between dialog openings; turning the favourite off in the
     * menu clears both.
     */
    private var mFavouriteName = ""
    private var mFavouriteEnabled = false
    private var mUiUpdater: UiUpdater? = null
    private var mItemFavourite: MenuItem? = null
    /**
     * Set when the only vehicle has device type 95. It changes the report button's action and the
     * options menu, and nothing here sets it back to false.
     */
    private var isBeaconService = false


    val mPresenter = LiveLocationMapPresenter(this)
    var mMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_location_map)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later; until then mMap is null and setupMapPoints returns without
        // drawing.
        mapFragment.getMapAsync(this)
        // The answer arrives through onGetUserUnitPreference or onGetUserPreferenceError.
        mPresenter.getUserUnitPreference()
        // Must run before registerClickListeners, which dereferences mFabMapLayers with !!.
        initializeLayout()
        registerClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on every resume picks up the ids of the current intent.
        getVehicleIdsFromIntent()
        mPresenter.getVehicles(true, mVehicleIds)
        // Restarts the updates stopped in onPause; before onMapReady the updater is null and this
        // does nothing.
        mUiUpdater?.startUpdates()
    }

    override fun onVehiclesProvided(vehicles: List<@JvmSuppressWildcards Vehicle>) {
        mVehicles = vehicles

        // The recovery button is shown only for a single vehicle with a non-empty recovery
        // provider; the argument is always true here because the size check already passed.
        if (vehicles.size == 1 && vehicles[0].recoveryProvider != "") {
            btnRecovery.toggleGone(vehicles.size == 1)
        }
        if (vehicles.size == 1 && vehicles[0].deviceType == 95){
            btnMapReports.text = getString(R.string.search_for_device)
            isBeaconService = true
            // Makes onCreateOptionsMenu run again so the beacon menu replaces the report menu.
            invalidateOptionsMenu()
        }
        setupMapPoints()
    }


    /**
     * Asks for the BLE down and scan periods, then opens MainActivity in finder mode for the first
     * vehicle. It is reached only in beacon mode, where the list holds exactly one vehicle.
     */
    private fun customBleConfigDialog(){
        val dialog = android.app.AlertDialog.Builder(this).create()
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_custom_ble_config, null)
        dialog.setView(dialogLayout)

        val btnContinue = dialogLayout.findViewById<Button>(R.id.btnContinue)
        btnContinue.setOnClickListener {
            // An empty field is passed on as -1
            val downPeriod = if (dialogLayout.txtForegroundDowntime.text.toString().isEmpty()){
                -1
            }else{
                dialogLayout.txtForegroundDowntime.text.toString().toInt()
            }
            val scanPeriod = if(dialogLayout.txtForegroundSearch.text.toString().isEmpty()){
                -1
            }else{
                dialogLayout.txtForegroundSearch.text.toString().toInt()
            }
            val nextActivity = Intent(this, MainActivity::class.java)
            nextActivity.putExtra("NAV_INSTRUCTIONS", "BLUETOOTH_FINDER")
            // The service id and IMEI both come from the first vehicle.
            nextActivity.putExtra("SERVICE_ID", mVehicles[0].serverId)
            nextActivity.putExtra("BLE_SCAN_DOWN_PERIOD", downPeriod)
            nextActivity.putExtra("BLE_SCAN_PERIOD", scanPeriod)
            nextActivity.putExtra("IMEI", mVehicles[0].imei)
            startActivity(nextActivity)
            dialog.dismiss()
        }

        val btnCancel = dialogLayout.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }


        dialog.show()
    }

    private fun registerClickListeners() {
        btnMapReports.setOnClickListener {
            // In normal mode the report menu is opened for the same vehicle ids, packed in a
            // bundle under "ReportMenu".
            if (!isBeaconService) {
                val intent = Intent(this, ReportingMenuActivity::class.java)
                val bundle = Bundle()
                bundle.putIntegerArrayList("ReportMenuVehicles", mVehicleIds)
                intent.putExtra("ReportMenu", bundle)
                startActivity(intent)
            }else{
                // The finder opens through the BLE scan dialog, which hands on its periods (-1 when empty).
                customBleConfigDialog()
            }
        }
        mFabMapLayers!!.setOnClickListener { view ->
            val fabView = view
            setupMapLayersPopup(fabView)
        }
        // A long press opens a confirmation dialog, and recovery starts only if the list still
        // holds exactly one vehicle when the user confirms.
        btnRecovery.setOnLongPressListener {
            createRecoveryModeConfirmationDialog {
                if (mVehicles.size == 1) {
                    mPresenter.enableRecovery(mVehicles[0], mVehicleIds)
                }
            }
        }
    }

    override fun sendError(error: Int) {
        Toast.makeText(this@LiveLocationMapActivity, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Calls result, always with true, only when the user confirms; Cancel just dismisses, so the
     * caller sees no negative answer.
     */
    fun createRecoveryModeConfirmationDialog(result: (Boolean) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.start_recovery))
            .setMessage(getString(R.string.recovery_message_confirmation))
            .setPositiveButton(getString(R.string.confirm)) { dialog, which ->
                result(true)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }

    private fun initializeLayout() {
        mFabMapLayers = findViewById(R.id.fabMapLayers)

    }

    /**
     * Opens a popup 800 px wide at the top end of the screen, offset (30, 320), with buttons for
     * normal, satellite and terrain maps. It marks layer 1 as selected each time it opens,
     * whatever map type is currently shown.
     */
    private fun setupMapLayersPopup(view: View) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.dialog_map_layers, null)
        val anim = AnimationUtils.loadAnimation(this, R.anim.popup_animation)
        popupView.animation = anim
        val btnClose = popupView.findViewById<ImageButton>(R.id.btnCloseMapLayers)
        val btnMapTier1 = popupView.findViewById<ImageButton>(R.id.btnMapLayers1)
        val btnMapTier2 = popupView.findViewById<ImageButton>(R.id.btnMapLayers2)
        val btnMapTier3 = popupView.findViewById<ImageButton>(R.id.btnMapLayers3)
        val txtMapLayers1 = popupView.findViewById<TextView>(R.id.txtMapLayers1)
        txtMapLayers1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        val txtMapLayers2 = popupView.findViewById<TextView>(R.id.txtMapLayers2)
        val txtMapLayers3 = popupView.findViewById<TextView>(R.id.txtMapLayers3)

        val mapLayersPopupWindow = PopupWindow(
            popupView,
            800,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        mapLayersPopupWindow.showAtLocation(view, Gravity.TOP or Gravity.END, 30, 320)
        btnClose.setOnClickListener { view ->
            mapLayersPopupWindow.dismiss()
        }

        // Each layer button sets the map type, colours its own label with the accent and the other
        // two grey, then closes the popup. mMap!! relies on onMapReady having run.
        btnMapTier1.setOnClickListener { view ->
            mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            txtMapLayers1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            txtMapLayers2.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            txtMapLayers3.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            mapLayersPopupWindow.dismiss()
        }
        btnMapTier2.setOnClickListener { view ->
            mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            txtMapLayers2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            txtMapLayers3.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            txtMapLayers1.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            mapLayersPopupWindow.dismiss()
        }
        btnMapTier3.setOnClickListener { view ->
            mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            txtMapLayers3.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            txtMapLayers1.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            txtMapLayers2.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
            mapLayersPopupWindow.dismiss()
        }


    }

    private fun getVehicleIdsFromIntent() {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("vehicleIdsKey")) {
                // getIntegerArrayListExtra can return null, and that null is stored as is.
                mVehicleIds = intent.getIntegerArrayListExtra("vehicleIdsKey")
            }
        }
    }

    override fun onErrorGettingVehicles(messageRes: Int) {
        // Shows a fixed message; messageRes is not used.
        Toast.makeText(this, R.string.error_getting_vehicles_message,
            Toast.LENGTH_SHORT).show()
    }

    override fun onCreateFavouriteSuccess() {
        // The dialog is the one built by showFavouriteDialog, which is always created before the
        // presenter is asked to save a favourite.
        mFavouriteDialog!!.dismiss()
    }

    override fun onCreateFavouriteFailure(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun onGetUserUnitPreference(unitPreference: Int) {
        mUnitPref = unitPreference
    }

    override fun onGetUserPreferenceError() {
        // Fallback unit preference used when the user's preference cannot be read.
        mUnitPref = 2
    }

    /**
     * Clears the map, then waits for the map-loaded callback to add each vehicle's marker,
     * optional image and accuracy circle and to collect all points into one bounds. The camera
     * then fits those bounds with 60 px padding; for two vehicles it frames both points.
     */
    private fun setupMapPoints() {
        if (mMap != null) {
            val builder = LatLngBounds.Builder()
            mMap!!.clear()
            mMap!!.setOnMapLoadedCallback {
                for (vehicle in mVehicles) {
                    var marker: Marker? = null
                    // The tag is a new Vehicle holding only the fields copied below, for the info
                    // window adapter to read.
                    val tag = Vehicle()
                    tag.registrationNumber = vehicle.registrationNumber
                    tag.speed = vehicle.speed
                    tag.street = vehicle.street
                    tag.gpsTime = vehicle.gpsTime
                    tag.isJourneyStatus = vehicle.isJourneyStatus
                    tag.isIdleStatus = vehicle.isIdleStatus
                    val point = LatLng(vehicle.gpsLatitude, vehicle.gpsLongitude)
                    marker = mMap!!.addMarker(MarkerOptions().position(point))
                    marker!!.setAnchor(0.5f, 0.5f)
                    marker.tag = tag
                    if (vehicle.vehicleImageUrl != null && vehicle.vehicleImageUrl != "") {
                        // Picasso loads the vehicle image into a PicassoMarker that wraps this
                        // marker.
                        val target = PicassoMarker(marker)
                        Picasso.get().load(vehicle.vehicleImageUrl).into(target)
                    }
                    // An accuracy of 0 draws no circle; an accuracy of 25 draws a circle of 25 m
                    // around the point.
                    if (vehicle.locationAccuracy != 0) {
                        val options = CircleOptions()
                        options.center(point)
                        //Radius in meters
                        options.radius(vehicle.locationAccuracy.toDouble())
                        options.fillColor(ContextCompat.getColor(this,
                            R.color.colorAccentTranslucent))
                        options.strokeColor(ContextCompat.getColor(this, R.color.colorAccent))
                        mMap!!.addCircle(options)
                    }
                    val adapter = LiveLocationInfoWindowAdapter(this@LiveLocationMapActivity,
                        mUnitPref)
                    // The adapter is set again for each vehicle with the same arguments, so the
                    // last one is the one in use.
                    mMap!!.setInfoWindowAdapter(adapter)
                    builder.include(point)
                }
                // LatLngBounds.Builder.build throws when no point was included, as with an empty
                // vehicle list; the catch leaves the camera where it is.
                try {
                    val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 60)
                    mMap!!.moveCamera(cu)
                } catch (exception: Exception) {
                    //Don't need to handle this
                }
            }
        }
    }

    /**
     * Saving sets the filled icon and the local favourite state, gathers each vehicle's serverId
     * into a RealmList and sends a live-location favourite to the presenter. The dialog closes in
     * onCreateFavouriteSuccess. mItemFavourite is set in onOptionsItemSelected before this runs.
     */
    private fun showFavouriteDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_favourite, null)
        builder.setView(dialogLayout)
        mFavouriteDialog = builder.create()
        val txtName = dialogLayout.findViewById<EditText>(R.id.txtFavouriteName)
        txtName.setText(mFavouriteName)
        val btnCreate = dialogLayout.findViewById<Button>(R.id.btnSaveFavouriteName)
        val btnDialogClose = dialogLayout.findViewById<ImageButton>(R.id.btnCloseFavourite)
        btnDialogClose.setOnClickListener { mFavouriteDialog!!.dismiss() }
        btnCreate.setOnClickListener { view ->
            mItemFavourite!!.setIcon(R.drawable.ic_favourite_true)
            mFavouriteName = txtName.text.toString()
            mFavouriteEnabled = true
            val vehicleIds = RealmList<Int>()
            for (i in mVehicles.indices) {
                vehicleIds.add(mVehicles[i].serverId)
            }
            val favouriteVehicle = FavouriteVehicle()
            favouriteVehicle.name = mFavouriteName
            favouriteVehicle.reportType = "reportTypeLiveLocation"
            favouriteVehicle.vehicleIds = vehicleIds
            mPresenter.createFavourite(favouriteVehicle)
        }
        mFavouriteDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Updates stop in both onPause and onDestroy; onMapReady creates the updater and starts it,
        // and onResume starts it again.
        mUiUpdater?.stopUpdates()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with the start in onResume, so updates run only while the screen is
        // in the foreground.
        mUiUpdater?.stopUpdates()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu follows isBeaconService, which onVehiclesProvided may change after the first
        // inflation.
        if (isBeaconService) {
            menuInflater.inflate(R.menu.live_location_beacon_menu, menu)
        }else{
            menuInflater.inflate(R.menu.live_location_report_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val eventId = item.itemId
        if (eventId == R.id.action_favourite) {
            mItemFavourite = item
            // Turning the favourite off only resets the icon and the local fields; the presenter
            // is not called.
            if (!mFavouriteEnabled) {
                showFavouriteDialog()
            } else {
                item.setIcon(R.drawable.ic_favourite_false)
                mFavouriteEnabled = false
                mFavouriteName = ""
            }
            return true
        }
        if (eventId == R.id.action_add_beacon) {
            // Opens beacon registration for the first vehicle, then falls through to the default
            // handling.
            val nextActivity = Intent(this, MainActivity::class.java)
            nextActivity.putExtra("NAV_INSTRUCTIONS", "BLUETOOTH_REGISTRATION")
            nextActivity.putExtra("SERVICE_ID", mVehicles[0].serverId)
            nextActivity.putExtra("IMEI", mVehicles[0].imei)
            startActivity(nextActivity)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The updater's runnable requests vehicles with false, unlike the true used in onResume,
        // then redraws with the list currently held.
        if (mVehicleIds != null) {
            mUiUpdater = UiUpdater(Runnable {
                mPresenter.getVehicles(false, mVehicleIds)
                setupMapPoints()
            })
            mUiUpdater!!.startUpdates()
        }
        val uiSettings = mMap!!.uiSettings
        uiSettings.isMapToolbarEnabled = true
        mMap!!.setOnInfoWindowClickListener(this)
    }

    override fun onInfoWindowClick(marker: Marker) {
        // Builds a Street View URI from the marker's coordinates; setPackage limits the intent to
        // the Google Maps app, so startActivity throws ActivityNotFoundException when that app is
        // missing.
        val gmmIntentUri: Uri = Uri.parse("google.streetview:cbll=" + marker.position.latitude + "," + marker.position.longitude)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)
    }


}
