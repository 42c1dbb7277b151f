/*
 * Shows a screen for finding one vehicle: a map with the user's position, the vehicle's stored
 * last position and a marker for a finder device read over USB, plus text panels about the vehicle
 * and the finder's fix. onViewCreated reads the vehicle from the arguments, wires the presenter to
 * the view model, starts the USB helper, location updates and compass sensor, creates the map and
 * starts a redraw loop. Decoded USB results arrive through the view model's usbChannel; each one
 * is kept in lastUsbResult, updates the text panels and redraws the map. The location and sensor
 * callbacks only store values (lastLocationLat, lastLocationLng, bearing), and the next redraw,
 * every 500 ms from loop, turns them into marker moves. Markers are cached in markerStore, so
 * redraws move existing markers instead of adding new ones.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.helper.imageHelper.ImageHelper
import landezo.matrixtelematics.com.matrixfleet.helper.locationProvider.LocationProvider
import landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper.PermissionHelper
import landezo.matrixtelematics.com.matrixfleet.helper.sensorHelper.SensorHelper
import landezo.matrixtelematics.com.matrixfleet.helper.sensorHelper.SensorHelperImpl
import landezo.matrixtelematics.com.matrixfleet.helper.usbConnectionHelper.UsbConnectionHelper
import landezo.matrixtelematics.com.matrixfleet.helper.usbConnectionHelper.UsbConnectionHelperImpl
import landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder.UsbResult
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

/**
 * Holds its presenter and view model lazily and keeps all map state in fields, so the USB,
 * location and sensor callbacks and the redraw loop share one set of values.
 */
class VehicleFinderFragment : FragmentMVVM() {

    companion object {

        const val DEVICE_ID_1 = 61458
        const val DEVICE_ID_2 = 61336

        /**
         * Stores the vehicle under "VEHICLE", the key onViewCreated reads back; a fragment created
         * any other way has no vehicle and fails on that read.
         */
        fun newInstance(vehicleEntity: VehicleEntity): VehicleFinderFragment {
            return VehicleFinderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("VEHICLE", vehicleEntity)
                }
            }
        }
    }

    private var presenter: VehiclePresenter? = null

    /**
     * Created on first access and cached, so onViewCreated and the USB decode callback use the
     * same presenter instance.
     */
    override val viewPresenter: VehiclePresenter
        get() = presenter ?: VehiclePresenter().also {
            presenter = it
        }

    private var backingViewModel: VehicleViewModel? = null

    /**
     * Uses the same lazy caching as viewPresenter; onViewCreated hands this instance to the
     * presenter and subscriptions collects from it, so both sides must see one object.
     */
    override val viewModel: VehicleViewModel
        get() = backingViewModel ?: VehicleViewModel().also {
            backingViewModel = it
        }

    override fun viewName() = this.javaClass.simpleName

    override fun layoutRes() = R.layout.layout_vehicle_finder

    /**
     * Caches the three markers between redraws; a null entry means the next redraw adds that
     * marker to the map.
     */
    private var markerStore = MarkerStore()

    internal lateinit var vehicleEntity: VehicleEntity

    /**
     * Holds the latest decoded finder reading, or null before the first one; the redraw loop and
     * the last-location checkbox reuse it.
     */
    var lastUsbResult: UsbResult? = null

    /**
     * Mirrors the checkbox: setUpViews(vehicleEntity) copies it into the checkbox and the checkbox
     * listener copies it back.
     */
    var showLastLocation = true

    /**
     * Set once the camera has been fitted around user and vehicle, so later redraws leave the
     * user's panning alone.
     */
    internal var cameraMoveComplete = false

    /**
     * Stays 0.0 until the first location fix; updateMap fits the camera only after both
     * coordinates are non-zero.
     */
    var lastLocationLat = 0.0

    var lastLocationLng = 0.0

    lateinit var sensorHelper: SensorHelper

    lateinit var usbConnectionHelper: UsbConnectionHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.finder_header)
        arguments?.apply {
            // The vehicle must be read before setUpViews(vehicleEntity) and before any redraw,
            // because setLastLocationMarker and the camera fit read its coordinates.
            vehicleEntity = getParcelable("VEHICLE")!!
        }
        // With null, overload resolution picks setUpViews(UsbResult?), which shows the no-data
        // state for the finder until a reading arrives.
        setUpViews(null)
        // Done before the USB helper starts, because decoded data goes through
        // viewPresenter::decode and the presenter needs this view model.
        viewPresenter.viewModel = viewModel
        registerOnClickListeners()
        setUpViews(vehicleEntity)

        // Created here and first used in onResume, which the lifecycle runs after onViewCreated,
        // so the lateinit is set by then.
        sensorHelper = SensorHelperImpl(activity!!)

        usbConnectionHelper = UsbConnectionHelperImpl()

        // Decoded frames go to the presenter and failures go to onUsbError, which routes them
        // through error.
        usbConnectionHelper.initialise(activity!!, viewPresenter::decode, ::onUsbError)

        usbConnectionHelper.onConnected(::onUsbConnectionChanged)

        // Asks for location permission only when it is missing; the provider below is started
        // either way.
        if (PermissionHelper.checkLocationPermissions(activity!!).not()) {
            PermissionHelper.requestLocationPermissions(this, activity!!)
        }

        LocationProvider.initialise(activity!!)

        // The success callback only records the latest fix; the markers move on the next redraw.
        LocationProvider.startLocationProvider(activity!!, {
            lastLocationLat = it.lastLocation.latitude
            lastLocationLng = it.lastLocation.longitude
        }, {
            Log.d("LocationProvider", "eer")
        })

        // The MapView gets onCreate here, before loop makes the first getMapAsync call.
        initMap()
        loop()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map)?.onResume()
        // Each compass reading only updates bearing, which rotates the user marker on the next
        // redraw.
        sensorHelper.registerListeners {
            bearing = it
        }
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    /**
     * The helpers, location updates and map are released before the view goes away, so their
     * callbacks stop touching viewGroup.
     */
    override fun onDestroyView() {
        sensorHelper.unregisterListeners()
        usbConnectionHelper.destroy()
        LocationProvider.stop()
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Switches the connection icon, its tint and its label between the connected look (success
     * colour) and the disconnected look (red), driven by the helper's connection callback.
     */
    private fun onUsbConnectionChanged(connected: Boolean) {

        if (connected) {
            viewGroup.findViewById<ImageView>(R.id.imgConnectedIcon)
                .setImageResource(R.drawable.ic_connected)
            viewGroup.findViewById<ImageView>(R.id.imgConnectedIcon).apply {
                setColorFilter(ContextCompat.getColor(activity!!, R.color.success))
            }
            viewGroup.findViewById<TextView>(R.id.txtConnectionState)
                .setText(R.string.connected)
        } else {
            viewGroup.findViewById<ImageView>(R.id.imgConnectedIcon)
                .setImageResource(R.drawable.ic_disconnected)
            viewGroup.findViewById<ImageView>(R.id.imgConnectedIcon).apply {
                setColorFilter(ContextCompat.getColor(activity!!, R.color.colorRed))
            }
            viewGroup.findViewById<TextView>(R.id.txtConnectionState)
                .setText(R.string.disconnected)
        }
    }

    private fun registerOnClickListeners() {
        // Asks the helper to check the USB connection; the result comes back through
        // onUsbConnectionChanged.
        viewGroup.findViewById<Button>(R.id.btnConnect).setOnClickListener {
            usbConnectionHelper.checkIfConnected()
        }

        viewGroup.findViewById<CheckBox>(R.id.checkBoxShowLastLocation)
            .setOnCheckedChangeListener { _, isChecked ->
                showLastLocation = isChecked
                // Redraws at once with the last reading, so toggling the box doesn't wait for the
                // next loop pass; before any reading it only stores the flag.
                lastUsbResult?.apply {
                    updateMap(activity!!, this, isChecked)
                }
            }
    }

    private fun onUsbError(@StringRes resourceId: Int) {
        // Wraps a string resource id from the USB helper in an ErrorInfo, so USB failures use the
        // same error display as the rest of the screen.
        error(ErrorInfo(resourceId = resourceId))
    }

    override fun error(error: ErrorInfo) {
        // A resourceId of -1 marks an error with no message resource, and such errors show
        // nothing.
        if (error.resourceId != -1) {
            viewGroup.findViewById<TextView>(R.id.tmptmp).text = error.error
            Snackbar.make(
                view!!.findViewById<CoordinatorLayout>(R.id.coordinator),
                error.resourceId,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    var count = 0

    /**
     * Each pass redraws with the latest reading and flag, waits 500 ms, then launches the next
     * pass, so the user marker follows location and compass changes even when no USB data arrives.
     */
    private fun loop() {
        launch {
            count++

            updateMap(activity!!, lastUsbResult, showLastLocation)
            delay(500)

            loop()
        }
    }

    override fun subscriptions() {
        super.subscriptions()
        launch {
            // Each reading is stored first so the loop and checkbox redraw with it, then the panel
            // and map update right away.
            viewModel.usbChannel.asFlow().collectSafe(this).collect {
                lastUsbResult = it
                setUpViews(it)
                updateMap(activity!!, it, showLastLocation)
            }
        }
    }

    /**
     * The first call adds the finder marker and caches it; later calls restyle the cached marker
     * through finderMarker.
     */
    internal fun createFinderMarker(
        context: Context,
        googleMap: GoogleMap,
        finderBearing: Double,
        adjacentLatLng: LatLng,
        usingFinderGps: Boolean
    ) {
        markerStore.let {
            if (it.adjacentMarker == null) {
                val marker = googleMap.addMarker(MarkerOptions().position(adjacentLatLng))
                finderMarker(context, marker, finderBearing, adjacentLatLng, usingFinderGps)
                it.adjacentMarker = marker
            } else {
                finderMarker(context, it.adjacentMarker!!, finderBearing, adjacentLatLng, usingFinderGps)
            }
        }
    }

    /**
     * The first call adds a flat, centre-anchored arrow scaled to 100×100 px; later calls only
     * move and rotate it and keep the icon.
     */
    internal fun createUserMarker(
        context: Context,
        googleMap: GoogleMap,
        userLatLng: LatLng,
        userBearing: Double
    ) {
        markerStore.let {
            if (it.userMarker == null) {
                val marker = googleMap.addMarker(MarkerOptions().position(userLatLng))
                marker.rotation = userBearing.toFloat()
                // Flat markers lie on the map and turn with it, so the rotation reads as a heading
                // on the ground.
                marker.isFlat = true
                // Anchoring at the centre keeps the arrow pivoting on the user's position.
                marker.setAnchor(0.5f, 0.5f)
                marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(
                            ImageHelper.getDrawableAsBitmap(
                                R.drawable.ic_navigation,
                                context,
                                true
                            ), 100, 100, true
                        )
                    )
                )
                it.userMarker = marker
            } else {
                it.userMarker!!.apply {
                    position = userLatLng
                    rotation = userBearing.toFloat()
                }
            }
        }
    }

    /**
     * Moves the marker and picks its look: a green pin with no rotation when the position comes
     * from the finder's own GPS, otherwise an arrow turned to the given bearing. The icon is
     * rebuilt on every call because the source can switch between the two.
     */
    private fun finderMarker(
        context: Context,
        marker: Marker,
        userBearing: Double,
        adjacentLatLng: LatLng,
        usingFinderGps: Boolean
    ) = marker.apply {
        position = adjacentLatLng
        rotation = userBearing.toFloat()
        if (usingFinderGps) {
            // Overrides the rotation set just above, so the pin always stands upright.
            rotation = 0f
            setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        ImageHelper.getDrawableAsBitmap(
                            R.drawable.ic_pin_green,
                            context,
                            true
                        ), 100, 100, true
                    )
                )
            )
        } else {
            setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        ImageHelper.getDrawableAsBitmap(
                            R.drawable.ic_navigation_2,
                            context,
                            true
                        ), 100, 100, true
                    )
                )
            )
        }
    }

    private fun initMap() {
        viewGroup.findViewById<MapView>(R.id.map).apply {
            // Passes the fragment's arguments as the map's state bundle and resumes the map at
            // once, so it can draw before the fragment's own onResume.
            onCreate(arguments)
            onResume()
        }
    }

    /**
     * Adds a marker at the vehicle's stored GPS position when none is cached, then styles or
     * removes it through setupLastLocationMarker.
     */
    internal fun setLastLocationMarker(context: Context, googleMap: GoogleMap, showLastLocation: Boolean) {
        markerStore.let {
            if (markerStore.lastLocationMarker == null) {
                val lastLocation = LatLng(vehicleEntity.gpsLatitude, vehicleEntity.gpsLongitude)
                markerStore.lastLocationMarker = googleMap.addMarker(MarkerOptions().position(lastLocation))
                setupLastLocationMarker(context, markerStore.lastLocationMarker!!, showLastLocation)
            } else {
                setupLastLocationMarker(context,markerStore.lastLocationMarker!!, showLastLocation)
            }
        }
    }

    private fun setupLastLocationMarker(context: Context,marker: Marker, showLastLocation: Boolean) {
        if (showLastLocation) {
            // A bottom-centre anchor puts the pin's tip on the stored position.
            marker.setAnchor(0.5f, 1f)
            marker.setIcon(
                (BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        ImageHelper.getDrawableAsBitmap(
                            R.drawable.ic_pin,
                            context,
                            true
                        ), 100, 100, true
                    )
                ))
            )
        } else {
            // Removing also clears the cache, so while the box stays unchecked each redraw adds
            // and then removes a marker, and checking the box again adds a fresh pin.
            marker.remove()
            markerStore.lastLocationMarker = null
        }
    }

    /**
     * The marker work runs in the map's loaded callback, which each call sets again. For the
     * finder position: a reading with lat and lng both 0.0 has no fix, so the position is
     * projected from the user's location along the reading's distance and bearing; otherwise the
     * finder's own coordinates are used.
     */
    internal fun updateMap(context: Context, usbResult: UsbResult?, showLastLocation: Boolean) {

        var usingGps = true
        viewGroup.findViewById<MapView>(R.id.map).getMapAsync { map ->
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
            map.uiSettings.apply {
                isMapToolbarEnabled = false
            }

            map.setOnMapLoadedCallback {

                val currentLocation = LatLng(lastLocationLat, lastLocationLng)

                usbResult?.apply {
                    // The distance is divided by a million to match getNewLocation's radius unit,
                    // thousands of km: a 500 m reading gives 500 / 1000 / 1000 = 0.0005.
                    val finderLocation = if (this.lat == 0.0 && this.lng == 0.0) {
                        usingGps = false
                        getNewLocation(
                            lastLocationLat,
                            lastLocationLng,
                            (distance / 1000) / 1000,
                            Math.toRadians(bearing)
                        )
                    } else {
                        usingGps = true
                        LatLng(this.lat, this.lng)
                    }

                    // The bearing is reversed by 180°: 30 becomes 210, and 270 becomes 450 % 360 =
                    // 90.
                    createFinderMarker(
                        context,map,
                        (bearing + 180) % 360,
                        finderLocation,
                        usingGps
                    )
                }

                setLastLocationMarker(context,map, showLastLocation)

                createUserMarker(
                    context,map,
                    currentLocation,
                    bearing
                )

                // Fits the camera only once, and only after a real user fix, so the user and the
                // vehicle's stored position are both in view with 200 px padding.
                if (lastLocationLat != 0.0 && lastLocationLng != 0.0 && !cameraMoveComplete) {
                    cameraMoveComplete = true
                    val lastLocation = LatLng(vehicleEntity.gpsLatitude, vehicleEntity.gpsLongitude)
                    val builder = LatLngBounds.Builder()
                    builder.include(currentLocation)
                    builder.include(lastLocation)

                    val cu =
                        CameraUpdateFactory.newLatLngBounds(builder.build(), 200)

                    map.moveCamera(cu)
                }
            }
        }
    }

    val finderLocationLat = 53.3969414
    val finderLocationLng = -2.3704262

    var bearing: Double = 0.toDouble()

    /**
     * Computes the great-circle destination point: a start point, an angular distance of distance
     * / R and a bearing in radians give the end point. R is in thousands of km, so distance must
     * use that unit. Example: start (0, 0), distance 0.001 (1 km) and bearing 0 give δ ≈ 0.000157
     * rad, so the result is about (0.009, 0); sin(0) leaves the longitude unchanged.
     */
    internal fun getNewLocation(latiude: Double, lng: Double, distance: Double, bearing: Double): LatLng {
        val lat = Math.toRadians(latiude)
        val long = Math.toRadians(lng)
        val R = 6.371 // Earth´s radius in thousands of km

        var latitude2 = Math.asin(
            Math.sin(lat) * Math.cos(distance / R) + Math.cos(lat) * Math.sin(distance / R) * Math.cos(
                bearing
            )
        )

        getNewLocation2(latiude, lng, distance, bearing)

        var longitude2 = long + Math.atan2(
            Math.sin(bearing) * Math.sin(distance / R) * Math.cos(lat),

            Math.cos(distance / R) - Math.sin(lat) * Math.sin(latitude2)
        )

        latitude2 = Math.toDegrees(latitude2)
        longitude2 = Math.toDegrees(longitude2)

        return LatLng(latitude2, longitude2)
    }

    /**
     * Uses the same destination formula with the radius in km, so here distance is read as
     * kilometres.
     */
    private fun getNewLocation2(
        lat1: Double,
        lon1: Double,
        distance: Double,
        bearing: Double
    ): LatLng {
        val lat = Math.toRadians(lat1) //Current lat point converted to radians
        val lon = Math.toRadians(lon1) //Current long point converted to radians

        val EARTH_RADIUS_KM = 6378.1

        val lat2 = Math.asin(
            Math.sin(lat) * Math.cos(distance / EARTH_RADIUS_KM) +
                    Math.cos(lat) * Math.sin(distance / EARTH_RADIUS_KM) * Math.cos(bearing)
        )
        val lon2 = lon + Math.atan2(
            Math.sin(bearing) * Math.sin(distance / EARTH_RADIUS_KM) * Math.cos(lat),
            Math.cos(distance / EARTH_RADIUS_KM) - Math.sin(distance / EARTH_RADIUS_KM) * Math.cos(
                bearing
            )
        )

        return LatLng(Math.toDegrees(lat2), Math.toDegrees(lon2))
    }

    /**
     * Fills the vehicle panel with the registration, the GPS or cell source of the stored
     * position, the last-seen time in local time, and the icon.
     */
    private fun setUpViews(vehicleEntity: VehicleEntity) {

        viewGroup.findViewById<CheckBox>(R.id.checkBoxShowLastLocation).apply {
            isChecked = showLastLocation
        }

        viewGroup.findViewById<TextView>(R.id.txtVrn).text =
            vehicleEntity.registrationNumber

        // A locationAccuracy of 0 is shown as GPS; any other value is shown as cell.
        if (vehicleEntity.locationAccuracy == 0) {
            viewGroup.findViewById<TextView>(R.id.txtLastLocationGps).text =
                activity!!.getString(R.string.gps)
        } else {
            viewGroup.findViewById<TextView>(R.id.txtLastLocationGps).text =
                activity!!.getString(R.string.cell)
        }
        val dateLastSeen =
            DateTimeHelper.convertInLocalTime(
                vehicleEntity.gpsTime,
                "dd/MM/yy HH:mm"
            )

        viewGroup.findViewById<TextView>(R.id.txtLastSeen).text =
            dateLastSeen

        // A vehicle without an icon sends an empty URL, which Picasso refuses (as the selector's rows skip it).
        if (vehicleEntity.vehicleImageUrl != "") Picasso.get()
            .load(vehicleEntity.vehicleImageUrl)
            .into(viewGroup.findViewById<ImageView>(R.id.imgIcon))
    }

    /**
     * Fills the finder panel. A null reading shows no data; a reading with lat and lng both 0.0
     * shows no GPS and its distance with two decimals and an "m" suffix (12.345 becomes "12.35m");
     * any other reading shows GPS.
     */
    private fun setUpViews(usbResult: UsbResult?) {
        usbResult?.apply {
            if (lat == 0.0 && lng == 0.0) {
                viewGroup.findViewById<TextView>(R.id.txtFinder).text =
                    activity!!.getString(R.string.no_gps)
                viewGroup.findViewById<TextView>(R.id.txtDistance).text =
                    String.format("%.2f", distance).plus("m")
                // The distance fields get toggleGone(true) only in this no-fix branch, the one
                // case that fills the distance text; the other two branches pass false.
                viewGroup.findViewById<TextView>(R.id.txtDistance).toggleGone(true)
                viewGroup.findViewById<TextView>(R.id.lblDistance).toggleGone(true)
            } else {
                viewGroup.findViewById<TextView>(R.id.txtFinder).text =
                    activity!!.getString(R.string.gps)
                viewGroup.findViewById<TextView>(R.id.txtDistance).toggleGone(false)
                viewGroup.findViewById<TextView>(R.id.lblDistance).toggleGone(false)
            }
        } ?: run {
            viewGroup.findViewById<TextView>(R.id.txtFinder).text =
                activity!!.getString(R.string.no_data)
            viewGroup.findViewById<TextView>(R.id.txtDistance).toggleGone(false)
            viewGroup.findViewById<TextView>(R.id.lblDistance).toggleGone(false)
        }
    }
}
