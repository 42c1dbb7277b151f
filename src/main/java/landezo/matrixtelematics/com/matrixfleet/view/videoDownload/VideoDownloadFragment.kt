/*
 * Guides the user from a date to a video download request for the vehicle passed in the arguments.
 * The user picks a date, then the app fetches telemetry for that date and draws it on a map, then
 * the user taps a point and submits the request with a chosen range and camera. The Int field
 * viewState selects which of the date picker, time picker and map is shown. The Calendar
 * chosenTime is shared: the pickers and marker taps write to it, and both presenter calls read it.
 * Telemetry that arrives through viewModel.telemetry in subscriptions is drawn by setupMap.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.JourneyDetailsInfoWindowAdapter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectActive
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.makePositive
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.ImageHelper
import landezo.matrixtelematics.com.matrixfleet.view.events.CustomTimePicker

@AndroidEntryPoint(FragmentMVVM::class)
class VideoDownloadFragment : Hilt_VideoDownloadFragment() {

    @Inject
    override lateinit var viewModel: VideoDownloadViewModel

    /**
     * Assigned from the fragment arguments in onViewCreated. Any read before that, such as from
     * initSpinners, would throw UninitializedPropertyAccessException.
     */
    lateinit var vehicle: VehicleEntity
    /**
     * Holds one of the ViewState constants. It starts at DATE_PICKER, so the first press of the
     * submit button requests telemetry rather than a video.
     */
    var viewState: Int = ViewState.DATE_PICKER

    /**
     * The one time value sent to the presenter. Each writer changes only some fields, so fields it
     * does not set keep their earlier values.
     */
    internal var chosenTime: Calendar = Calendar.getInstance()

    override fun layoutRes(): Int {
        return R.layout.layout_video_download_request
    }

    @Inject
    lateinit var presenter: VideoDownloadPresenter

    override val viewPresenter: VideoDownloadPresenter
        get() = presenter

    override fun viewName(): String {
        return this::class.java.simpleName
    }

    /**
     * Runs last in onViewCreated, after getDateFromPickers has copied the starting values, so
     * these listeners only react to later user changes.
     */
    private fun initPickers() {

        val c = Calendar.getInstance()


        requireView().findViewById<CustomTimePicker>(R.id.timePicker).setOnTimeChangedListener { _: TimePicker?, hourOfDay: Int, minute: Int ->

            chosenTime.apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }

            // The label is rebuilt from Date.toString() of chosenTime and handed to
            // DateTimeHelper.parseDateString with the pattern h:mm a, where 15:05 reads as 3:05
            // PM.
            viewGroup.findViewById<TextView>(R.id.txtTime).text =
                DateTimeHelper.parseDateString(
                    chosenTime.time.toString(),
                    "h:mm a",
                    requireActivity()
                )

        }

        // The DatePicker is set to today from c. Its months are zero-based like Calendar.MONTH, so
        // March arrives as 2 and is stored unchanged.
        requireView().findViewById<DatePicker>(R.id.datePicker).init(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH),

            ) { _, year, monthOfYear, dayOfMonth ->
            chosenTime.apply {
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
                set(Calendar.MONTH, monthOfYear)
                set(Calendar.YEAR, year)
            }
            viewGroup.findViewById<TextView>(R.id.txtDate).text =
                DateTimeHelper.parseDateString(
                    chosenTime.time.toString(),
                    "EEE, d MMM, yyyy",
                    requireActivity()
                )
        }

    }


    /**
     * Fills the range spinner from a string array resource, and fills the camera spinner with the
     * numbers 1 through vehicle.cameraCount.
     */
    private fun initSpinners() {

        val spinnerRange = requireView().findViewById<Spinner>(R.id.spinnerRange)

        val items = requireActivity().resources.getStringArray(R.array.video_request_range)
        val adapter = ArrayAdapter<String>(requireActivity(), R.layout.spinner_item, items)
        spinnerRange.adapter = adapter


        val cameraList: ArrayList<Int> = arrayListOf()
        // A cameraCount of 3 gives [1, 2, 3]. A count of 0 or less gives an empty range and an
        // empty spinner, and the spinner's selectedItemPosition is then -1.
        for (i in 1..vehicle.cameraCount) {
            cameraList.add(i)
        }

        val spinnerCameras = requireView().findViewById<Spinner>(R.id.spinnerCameras)

        spinnerCameras.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_item, cameraList)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the VEHICLE argument is missing, so the fragment should be created
        // through newInstance, which always stores it.
        vehicle = requireArguments().getParcelable(VEHICLE)!!
        initMap()
        registerClickListeners()
        initSpinners()
        // Copies the picker values into chosenTime before the two labels below are formatted, so
        // the labels match what the pickers show.
        getDateFromPickers()
        requireView().findViewById<TextView>(R.id.txtDate).text =
            DateTimeHelper.parseDateString(
                chosenTime.time.toString(),
                "EEE, d MMM, yyyy",
                requireActivity()
            )
        requireView().findViewById<TextView>(R.id.txtTime).text =
            DateTimeHelper.parseDateString(
                chosenTime.time.toString(),
                "h:mm a",
                requireActivity()
            )
        initPickers()
    }

    /**
     * Reads hour, minute, day, month and year from the two pickers into chosenTime. HOUR_OF_DAY is
     * the 0 to 23 hour, so a 2 PM pick stores 14.
     */
    private fun getDateFromPickers() {
        val timePicker = requireView().findViewById<CustomTimePicker>(R.id.timePicker)

        chosenTime.apply {

            set(Calendar.HOUR_OF_DAY, timePicker.currentHour)
            set(Calendar.MINUTE, timePicker.currentMinute)

            val datePicker = requireView().findViewById<DatePicker>(R.id.datePicker)
            set(Calendar.DAY_OF_MONTH, datePicker.dayOfMonth)
            set(Calendar.MONTH, datePicker.month)
            set(Calendar.YEAR, datePicker.year)
        }

    }

    /**
     * Tapping a label only switches between the date and time pickers. The submit button moves the
     * flow forward.
     */
    private fun registerClickListeners() {

        requireView().findViewById<TextView>(R.id.txtTime).setOnClickListener {
            viewState = ViewState.TIME_PICKER
            updateViews()
        }


        requireView().findViewById<TextView>(R.id.txtDate).setOnClickListener {
            viewState = ViewState.DATE_PICKER
            updateViews()
        }


        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {

            // DATE_PICKER goes to MAP_PICK_TIME and fetches telemetry for chosenTime. TIME_PICKER
            // goes to SUBMIT. MAP_PICK_TIME stays put and shows an error; only a marker tap in
            // setupMap leaves it. SUBMIT sends the request and keeps its state, so each further
            // press sends another request.
            when (viewState) {

                //first action
                ViewState.DATE_PICKER -> {
                    viewState = ViewState.MAP_PICK_TIME
                    presenter.getTelemetry(requireActivity(), vehicle.serverId, chosenTime)
                }
                ViewState.TIME_PICKER -> {
                    viewState = ViewState.SUBMIT
                }
                ViewState.MAP_PICK_TIME -> {
                    error(ErrorInfo(resourceId = R.string.please_pick_a_time))
                }
                // The range is sent as its position plus one, so the first item sends 1. The
                // camera is sent as its zero-based position, so the spinner item 1 sends 0.
                ViewState.SUBMIT -> presenter.makeVideoDownloadRequest(
                    vehicle.serverId,
                    chosenTime,
                    requireView().findViewById<Spinner>(R.id.spinnerRange).selectedItemPosition + 1,
                    requireView().findViewById<Spinner>(R.id.spinnerCameras).selectedItemPosition
                )

            }


            // Runs after every branch, including the error branch, so the button and views always
            // match the new viewState.
            updateViews()
        }

    }

    /**
     * For each state it sets the button colour and text, then passes true to toggleGone for
     * exactly one of the date picker, time picker and map, and false for the other two.
     * MAP_PICK_TIME alone uses the dark grey button, which signals that a marker must be tapped
     * first.
     */
    internal fun updateViews() {

        when (viewState) {
            ViewState.DATE_PICKER -> {
                requireView().findViewById<Button>(R.id.btnSubmit).apply {
                    setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                    text = requireActivity().getString(R.string.next)
                }
                requireView().findViewById<DatePicker>(R.id.datePicker).toggleGone(true)
                requireView().findViewById<CustomTimePicker>(R.id.timePicker).toggleGone(false)
                requireView().findViewById<MapView>(R.id.mapView).toggleGone(false)
            }
            ViewState.TIME_PICKER -> {
                requireView().findViewById<Button>(R.id.btnSubmit).apply {
                    setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                    text = requireActivity().getString(R.string.next)
                }
                requireView().findViewById<DatePicker>(R.id.datePicker).toggleGone(false)
                requireView().findViewById<CustomTimePicker>(R.id.timePicker).toggleGone(true)
                requireView().findViewById<MapView>(R.id.mapView).toggleGone(false)
            }
            ViewState.MAP_PICK_TIME -> {
                requireView().findViewById<Button>(R.id.btnSubmit).apply {
                    setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorDarkGrey))
                    text = requireActivity().getString(R.string.submit)
                }
                requireView().findViewById<DatePicker>(R.id.datePicker).toggleGone(false)
                requireView().findViewById<CustomTimePicker>(R.id.timePicker).toggleGone(false)
                requireView().findViewById<MapView>(R.id.mapView).toggleGone(true)
            }
            ViewState.SUBMIT -> {
                requireView().findViewById<Button>(R.id.btnSubmit).apply {
                    setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                    text = requireActivity().getString(R.string.submit)
                }
                requireView().findViewById<DatePicker>(R.id.datePicker).toggleGone(false)
                requireView().findViewById<CustomTimePicker>(R.id.timePicker).toggleGone(false)
                requireView().findViewById<MapView>(R.id.mapView).toggleGone(true)
            }


        }

    }

    /**
     * Plain Int constants, not an enum. The when blocks therefore need no else branch, and any
     * other value matches nothing and changes nothing.
     */
    object ViewState {
        const val DATE_PICKER = 0
        const val TIME_PICKER = 1
        const val MAP_PICK_TIME = 2
        const val SUBMIT = 3
    }

    /**
     * Passes the loading flag straight to toggleGone on the progress bar.
     */
    override fun onLoading(loading: Boolean) {

        requireView().findViewById<ProgressBar>(R.id.progress)
            .toggleGone(loading)

    }

    /**
     * A MapView needs its lifecycle calls forwarded. onCreate receives the argument bundle, and
     * onResume is called here so the map starts as soon as the view exists.
     */
    private fun initMap() {
        requireView().findViewById<MapView>(R.id.mapView).onCreate(arguments)
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        requireView().findViewById<MapView>(R.id.mapView).getMapAsync {

            // Caps the zoom at 18, so fitting the camera to close-together or single points does
            // not zoom in past that level.
            it.setMaxZoomPreference(18f)

            it.uiSettings?.apply {
                isMapToolbarEnabled = true
            }

        }


    }

    override fun onResume() {
        super.onResume()
        // Uses safe calls so nothing happens when the fragment has no view.
        view?.findViewById<MapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        // The map is paused before super.onPause, while the view is still in place.
        view?.findViewById<MapView>(R.id.mapView)?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroys the map before super.onDestroyView, so the view still exists when it is looked
        // up.
        view?.findViewById<MapView>(R.id.mapView)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Shows the error's string resource in a long Snackbar on the coordinator layout.
     */
    override fun error(error: ErrorInfo) {
        Snackbar.make(
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator),
            error.resourceId,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun message(message: Int) {
        val snack = Snackbar.make(
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator),
            message,
            Snackbar.LENGTH_LONG
        )
        // Same Snackbar as error, but styled through makePositive.
        snack.makePositive(requireActivity()).show()
    }

    /**
     * Redraws the map from a telemetry list. It clears old markers first, so calling it again with
     * the same list replaces the markers rather than doubling them.
     */
    internal fun setupMap(telemetries: List<Telemetry>) {
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync {

            it.clear()

            viewModel.isLoading = true
            val imageHelper = ImageHelper()
            val builder = LatLngBounds.Builder()

            // The tag is the Telemetry that the loop below attaches to each marker. Only markers
            // with a gpsTime change state; tapping one moves to SUBMIT and replaces the whole of
            // chosenTime with that point's time.
            it.setOnMarkerClickListener { marker ->
                val tel = marker.tag as Telemetry

                if (tel.gpsTime != null) {
                    viewState = ViewState.SUBMIT
                    updateViews()

                    // The pattern quotes Z as a literal, so format and parse use the device's
                    // default zone. The string is passed through convertInLocalTime before it is
                    // parsed back into chosenTime.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    val convertedTime =
                        DateTimeHelper.convertInLocalTime(
                            sdf.format(tel.gpsTime),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        )
                    chosenTime.time = sdf.parse(convertedTime)
                    requireView().findViewById<TextView>(R.id.txtTime).text =
                        DateTimeHelper.parseDateString(
                            chosenTime.time.toString(),
                            "h:mm a",
                            requireActivity()
                        )
                }

                // Returning false keeps the map's default tap behaviour, which centres the marker
                // and opens its info window.
                return@setOnMarkerClickListener false
            }

            telemetries.forEachIndexed { index, telemetry ->

                val markerOptions = MarkerOptions().position(
                    LatLng(telemetry.gpsLatitude, telemetry.gpsLongitude)
                )

                // The first point gets the ic_a icon and the last gets ic_b. Points in between get
                // a 120 px arrow rotated by gpsOrientation, red when messageType equals 13 and
                // blue otherwise. A one-point list matches index 0 first, so its single marker
                // shows ic_a, not ic_b.
                val icon = when {
                    index == 0 -> {
                        BitmapDescriptorFactory.fromBitmap(
                            imageHelper.customMapIcon(
                                requireActivity(),
                                "ic_a",
                                100,
                                100,
                                0.0
                            )
                        )
                    }
                    (index == telemetries.size - 1) -> {
                        BitmapDescriptorFactory.fromBitmap(
                            imageHelper.customMapIcon(
                                requireActivity(),
                                "ic_b",
                                100,
                                100,
                                0.0
                            )
                        )
                    }
                    else -> {
                        if (telemetry.messageType == 13) {
                            BitmapDescriptorFactory.fromBitmap(
                                imageHelper.customMapIcon(
                                    requireActivity(),
                                    "ic_navigation_marker_red",
                                    120,
                                    120,
                                    telemetry.gpsOrientation
                                )
                            )
                        } else {
                            BitmapDescriptorFactory.fromBitmap(
                                imageHelper.customMapIcon(
                                    requireActivity(),
                                    "ic_navigation_marker_blue",
                                    120,
                                    120,
                                    telemetry.gpsOrientation
                                )
                            )
                        }

                    }
                }

                val marker = it.addMarker(markerOptions)
                // The tag must be set for the marker click listener's cast to Telemetry to
                // succeed.
                marker.tag = telemetry
                marker.setIcon(icon)

                it.setInfoWindowAdapter(
                    JourneyDetailsInfoWindowAdapter(
                        requireActivity(),
                        1
                    )
                )

                //include all markers to zoom to

                builder.include(
                    LatLng(
                        telemetry.gpsLatitude,
                        telemetry.gpsLongitude
                    )
                )

                // The bounds are rebuilt after every point. Each setOnMapLoadedCallback call
                // replaces the previous callback, so the one that runs holds all the points,
                // framed with 100 px of padding.
                val bounds = builder.build()

                val update = CameraUpdateFactory.newLatLngBounds(bounds, 100)

                it.setOnMapLoadedCallback {
                    it.moveCamera(update)
                }

            }

            // Every marker is added synchronously inside this callback, so the flag goes back to
            // false once they are all placed.
            viewModel.isLoading = false

        }
    }

    /**
     * Two collectors both send telemetry lists to setupMap. collectActive and collectSafe decide
     * when each one delivers, and because setupMap clears the map first, a repeated list only
     * redraws it.
     */
    override fun subscriptions() {
        super.subscriptions()


        launch {
            viewModel.telemetry.asFlow().collectActive(this) {
                launch {
                    setupMap(it)
                }
            }
        }

        launch {
            viewModel.telemetry.asFlow().collectSafe(this).collect {
                setupMap(it)
            }
        }

    }

    companion object {

        private const val VEHICLE = "VEHICLE"

        /**
         * Stores the vehicle as a Parcelable under VEHICLE, the key that onViewCreated reads back
         * with requireArguments.
         */
        fun newInstance(vehicle: VehicleEntity): VideoDownloadFragment {

            val fragment = VideoDownloadFragment()

            val args = Bundle()
            args.putParcelable(VEHICLE, vehicle)
            fragment.arguments = args

            return fragment

        }


    }
}
