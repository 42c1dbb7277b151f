/*
 * Shows a map where the user picks a beacon's position from one of three sources: the presenter's
 * stored coordinates, the phone's latest location fix, or a point tapped on the map. The
 * usePhoneLocation flag records which source the user chose last, and the Next button reads it to
 * decide which pair goes to presenter.updateBeaconDetails. Once the view model's
 * updateCompleteChannel emits, the screen moves on to the beacon gallery. Throughout, a zero in
 * either coordinate means "no position". The MapView's lifecycle is forwarded by hand from the
 * fragment's callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.makePositive
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.helper.imageHelper.ImageHelper
import landezo.matrixtelematics.com.matrixfleet.helper.locationProvider.LocationProvider
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper.PermissionHelper
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel

/**
 * Argument keys written by newInstance; nothing shown here reads them back by key.
 */
private const val SERVICE_ID_ARG = "SERVICE_ID"
private const val IMEI_ARG = "IMEI"
/**
 * Width and height in pixels of the scaled pin bitmap used as the marker icon.
 */
private const val MARKER_SIZE = 100


/**
 * Hilt generates the base class and injects the presenter and view model into the fields below;
 * both are then read from onViewCreated onward.
 */
@AndroidEntryPoint(FragmentMVVM::class)
class BeaconLocationRegistrationFragment() : Hilt_BeaconLocationRegistrationFragment() {

    @Inject
    lateinit var presenter: BeaconRegistrationPresenter

    @Inject
    override lateinit var viewModel: BeaconRegistrationViewModel

    /**
     * Created the first time a position is drawn after the map loads; later calls only move it, so
     * only one pin exists at a time.
     */
    var marker: Marker? = null
    var lastLocationLat = 0.0
    var lastLocationLng = 0.0
    /**
     * True when the last centering came from the phone's fix; taps and the address button clear
     * it, and Next checks it first.
     */
    var usePhoneLocation = false
    /**
     * Makes sure the first phone fix re-centers the map only once, so later fixes don't pull the
     * view away from the user.
     */
    var viewUpdated = false

    override fun viewName(): String = this::class.java.simpleName

    override val viewPresenter: BeaconRegistrationPresenter get() = presenter

    /**
     * A granted permission needs nothing here. A denied one falls back to the presenter's
     * coordinates, or shows an error if either coordinate is zero.
     */
    override fun locationPermissionDialogFinished(permissionAccepted: Boolean) {
        if (!permissionAccepted) {
            usePhoneLocation = false
            if (presenter.lat != 0.0 && presenter.lng != 0.0) {
                updateMap(presenter.lat, presenter.lng, true)
            } else error(ErrorInfo(resourceId = R.string.no_valid_coords))
        }
    }

    /**
     * The permission request is sent only after the map is set up, so the dialog callback can draw
     * on the map straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.beacon_registration)
        (activity!! as MainActivity).enableBackButton()

        initMap()

        if (!PermissionHelper.checkLocationPermissions(activity!!)) {
            PermissionHelper.requestLocationPermissions(this, activity!!)
        }

        // Evaluated once and captured by the location callback below, so coordinates set later by
        // a map tap don't change how the first phone fix is handled.
        val centerAddress = presenter.lat != 0.0 && presenter.lng != 0.0
        if (centerAddress) {
            usePhoneLocation = false
            updateMap(presenter.lat, presenter.lng, true)
        }

        LocationProvider.initialise(activity!!)
        // Runs for each location update. The first fix re-centers the map only when no presenter
        // coordinates existed at view creation. Every fix refreshes lastLocationLat/Lng for the
        // phone button and for Next. The third lambda is left empty.
        LocationProvider.startLocationProvider(activity!!, {
            if (!centerAddress && !viewUpdated) {
                usePhoneLocation = true
                viewUpdated = true
                updateMap(it.lastLocation.latitude, it.lastLocation.longitude, true)
            }
            lastLocationLat = it.lastLocation.latitude
            lastLocationLng = it.lastLocation.longitude
        }, {})

        registerOnClickListeners()
    }

    private fun initMap() {
        // Forwards onCreate and onResume to the MapView right away. The fragment's arguments
        // bundle is passed as the MapView's state bundle.
        view!!.findViewById<MapView>(R.id.map).let {
            it.onCreate(arguments)
            it.onResume()
        }
    }

    private fun registerOnClickListeners() {
        view!!.apply {
            findViewById<FloatingActionButton>(R.id.btnMapLayers).setOnClickListener {
                setupMapLayersPopup(it)
            }

            // Uses the most recent fix stored by the location callback; before any fix arrives
            // both values are still 0.0, so the error shows instead.
            findViewById<Button>(R.id.btnCenterOnPhone).setOnClickListener {
                if (lastLocationLat != 0.0 && lastLocationLng != 0.0) {
                    usePhoneLocation = true
                    updateMap(lastLocationLat, lastLocationLng, true)
                } else error(ErrorInfo(resourceId = R.string.phone_location_not_available))
            }

            findViewById<Button>(R.id.btnCenterOnAddress).setOnClickListener {
                if (presenter.lat != 0.0 && presenter.lng != 0.0) {
                    usePhoneLocation = false
                    updateMap(presenter.lat, presenter.lng, true)
                } else error(ErrorInfo(resourceId = R.string.address_location_invalid))
            }

            // The phone fix wins only if it was the last chosen source and is non-zero; otherwise
            // the presenter's pair is used. For example, after a map tap usePhoneLocation is
            // false, so the tapped point stored in presenter.lat/lng is sent.
            findViewById<Button>(R.id.btnNext).setOnClickListener {
                when {
                    usePhoneLocation && lastLocationLat != 0.0 && lastLocationLng != 0.0 -> {
                        presenter.updateBeaconDetails(lastLocationLat, lastLocationLng)
                    }
                    presenter.lat != 0.0 && presenter.lng != 0.0 -> {
                        presenter.updateBeaconDetails(presenter.lat, presenter.lng)
                    }
                    else -> error(ErrorInfo(resourceId = R.string.address_location_invalid))
                }
            }

            // Pops the back stack through the shared navigator's fragment manager rather than this
            // fragment's own.
            findViewById<TextView>(R.id.btnPrevious).setOnClickListener {
                ScreenNavigator.fragmentManager.popBackStack()
            }
        }
    }

    /**
     * Builds a fresh popup each time the layers button is pressed, 800 px wide, anchored 30 px and
     * 320 px from the top-end corner. The Default label is always highlighted on open, whatever
     * type the map has at that moment.
     */
    private fun setupMapLayersPopup(view: View) {
        val inflater =
            activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_map_layers, null)
        layout.animation = AnimationUtils.loadAnimation(activity!!, R.anim.popup_animation)
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        val width = 800
        val focusable = true

        val txtDefault = layout.findViewById<TextView>(R.id.txtDefault)
        txtDefault.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.colorAccent
            )
        )

        val popupWindow = PopupWindow(layout, width, height, focusable)
        popupWindow.showAtLocation(view, Gravity.TOP or Gravity.END, 30, 320)

        val btnSelectClose = layout.findViewById<ImageButton>(R.id.imgBtnMapDialogClose)
        btnSelectClose.setOnClickListener { popupWindow.dismiss() }

        layout.findViewById<ImageButton>(R.id.imgBtnDefault).setOnClickListener {
            // The values 1, 2 and 3 match GoogleMap's MAP_TYPE_NORMAL, MAP_TYPE_SATELLITE and
            // MAP_TYPE_TERRAIN. Each handler highlights its own label and greys the other two
            // before dismissing.
            setMapTerrainType(1)
            layout.findViewById<TextView>(R.id.txtDefault).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorAccent
                )
            )
            layout.findViewById<TextView>(R.id.txtSatellite).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            layout.findViewById<TextView>(R.id.txtTerrain).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            popupWindow.dismiss()
        }

        layout.findViewById<ImageButton>(R.id.imgBtnSatellite).setOnClickListener {
            setMapTerrainType(2)
            layout.findViewById<TextView>(R.id.txtSatellite).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorAccent
                )
            )
            layout.findViewById<TextView>(R.id.txtTerrain).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            layout.findViewById<TextView>(R.id.txtDefault).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            popupWindow.dismiss()
        }

        layout.findViewById<ImageButton>(R.id.imgBtnTerrain).setOnClickListener {
            setMapTerrainType(3)
            layout.findViewById<TextView>(R.id.txtTerrain).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorAccent
                )
            )
            layout.findViewById<TextView>(R.id.txtDefault).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            layout.findViewById<TextView>(R.id.txtSatellite).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorDarkGrey
                )
            )
            popupWindow.dismiss()
        }
    }

    private fun setMapTerrainType(type: Int) {
        // getMapAsync delivers the map once it is ready, so the type change can happen after this
        // method returns.
        view!!.findViewById<MapView>(R.id.map).getMapAsync {
            it.mapType = type
        }
    }

    /**
     * Each call re-registers the tap listener and the map-loaded callback, and the marker is
     * placed or moved inside that callback. canFocus is false for taps, so the camera stays where
     * the user is looking and only the pin moves.
     */
    fun updateMap(lat: Double, lng: Double, canFocus: Boolean) {
        view!!.findViewById<MapView>(R.id.map).let {
            it.getMapAsync { googleMap ->

                // Tapping the map moves the beacon to the tapped position
                googleMap.setOnMapClickListener { pos ->
                    usePhoneLocation = false
                    // Storing the tap in the presenter lets both the Next button and the address
                    // button use this point from now on.
                    presenter.lat = pos.latitude
                    presenter.lng = pos.longitude
                    updateMap(presenter.lat, presenter.lng, false)
                }

                googleMap.uiSettings.isMapToolbarEnabled = false
                googleMap.setOnMapLoadedCallback {
                    when {
                        marker != null -> marker!!.position = LatLng(lat, lng)
                        else -> {
                            // Satellite view is set only when the marker is first created; later
                            // moves keep whatever type the user picked in the popup.
                            googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                            val mkr =
                                googleMap.addMarker(MarkerOptions().position(LatLng(lat, lng)))
                            mkr.setIcon(
                                BitmapDescriptorFactory.fromBitmap(
                                    Bitmap.createScaledBitmap(
                                        ImageHelper.getDrawableAsBitmap(
                                            R.drawable.ic_pin_green,
                                            it.context,
                                            true
                                        ),
                                        MARKER_SIZE, MARKER_SIZE, true
                                    )
                                )
                            )
                            marker = mkr
                        }
                    }

                    if (canFocus) {
                        LatLngBounds.Builder().include(
                            LatLng(
                                lat,
                                lng
                            )
                        )
                        // Centers on the point at zoom level 15 without animation.
                        googleMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    lat,
                                    lng
                                ), 15f
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Each emission on updateCompleteChannel, sent after the beacon details are updated, opens the
     * beacon gallery for presenter.id with true as its second argument.
     */
    override fun subscriptions() {
        super.subscriptions()
        launch {
            viewModel.updateCompleteChannel.asFlow()
                .collectSafe(this)
                .collect {
                    ScreenNavigator.beaconGallery(presenter.id, true)
                }
        }
    }

    /**
     * Shows the progress bar while the base class reports loading and hides it afterwards.
     */
    override fun onLoading(loading: Boolean) {
        view!!.findViewById<ProgressBar>(R.id.progressBar).toggleGone(visible = loading)
    }

    /**
     * Shows the error's string resource in a long Snackbar attached to the coordinator, so it sits
     * above the bottom buttons.
     */
    override fun error(error: ErrorInfo) {
        Snackbar.make(
            view!!.findViewById<CoordinatorLayout>(R.id.coordinator),
            error.resourceId,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Same as error, but makePositive is applied before showing.
     */
    override fun message(message: Int) {
        Snackbar
            .make(
                view!!.findViewById<CoordinatorLayout>(R.id.coordinator),
                message,
                Snackbar.LENGTH_LONG
            )
            .makePositive(activity!!).show()
    }

    /**
     * MapView requires its lifecycle calls to be forwarded. Start and resume are forwarded after
     * super, while pause and stop are forwarded before it.
     */
    override fun onStart() {
        super.onStart()
        view?.findViewById<MapView>(R.id.map)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map)?.onResume()
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    override fun onStop() {
        view?.findViewById<MapView>(R.id.map)?.onStop()
        super.onStop()
    }

    /**
     * Stops location updates before the view goes away, so the callback that touches the map isn't
     * left running, then destroys the MapView.
     */
    override fun onDestroyView() {
        LocationProvider.stop()
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Layout that must contain the map, coordinator, progressBar and all button ids looked up in
     * this class.
     */
    override fun layoutRes(): Int = R.layout.layout_beacon_creator

    companion object {
        /**
         * serviceId and imei are stored in the arguments bundle, which initMap also passes to
         * MapView.onCreate.
         */
        fun newInstance(serviceId: Int, imei: String) =
            BeaconLocationRegistrationFragment().apply {
                arguments = Bundle().apply {
                    putInt(SERVICE_ID_ARG, serviceId)
                    putString(IMEI_ARG, imei)
                }
            }
    }
}
