/*
 * Shows video events for the vehicles passed in through the fragment arguments, filtered by a date
 * range chosen through a spinner. On view creation it asks for location permission if missing,
 * asks the presenter for user permissions, reads the vehicles, sets up the list and then wires the
 * date picker so each range change calls presenter.getData with all vehicles. The view model's
 * event stream fills the adapter and toggles an empty message, while a video-permission emission
 * shows the download menu action. The adapter's stream and download callbacks go to the navigator
 * and, with the picker's current range, to the presenter.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_events.*
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper.PermissionHelper
import landezo.matrixtelematics.com.matrixfleet.view.events.datePicker.DatePickerHelper

@AndroidEntryPoint(FragmentMVVM::class)
class EventsFragment : Hilt_EventsFragment() {

    @Inject
    override lateinit var viewModel: EventsViewModel

    @Inject
    lateinit var datePickerHelper: DatePickerHelper

    @Inject
    lateinit var presenter: EventsPresenter

    override val viewPresenter: EventsPresenter
        get() = presenter

    override fun viewName(): String {
        return javaClass.simpleName
    }

    /**
     * Starts empty and is replaced by the "VEHICLE" argument; every data, download and menu call
     * reads this list.
     */
    private  var vehicles = ArrayList<VehicleEntity>()
    /**
     * Stays false until permissionRequestVideos emits; read only when the options menu is built.
     */
    private var hasVideoPermission = false
    private lateinit var videoAdapter: VideoEventsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!PermissionHelper.checkLocationPermissions(activity!!)) {
            PermissionHelper.requestLocationPermissions(this, activity!!)
        }

        activity?.setTitle(R.string.events_header)
        presenter.getUserPermissions()
        setHasOptionsMenu(true)
        arguments?.let {
            // A missing or null "VEHICLE" entry leaves an empty list rather than null.
            vehicles = it.getParcelableArrayList("VEHICLE") ?: arrayListOf()
        }
        initAdapter()

        // The callback captures the vehicles field itself, so each range change sends whatever
        // list the fragment holds at that moment.
        datePickerHelper.initDatePicker(
            context = activity!!,
            spinnerFilter,
            dateRangeChanged = { startDate, endDate ->
                presenter.getData(vehicles,
                    startDate, endDate)

            }


        )

        // Set after the picker is attached to the spinner, so the picker sees this selection.
        spinnerFilter.setSelection(2)
    }



    override fun onLoading(loading: Boolean) {
        progress.toggleGone(loading)
    }

    override fun error(error: ErrorInfo) {
        Snackbar.make(recyclerEvents, error.resourceId, Snackbar.LENGTH_LONG).show()
    }

    private fun initAdapter() {
        // The adapter gets function references: a stream request opens the player, a download
        // request goes through the presenter.
        videoAdapter = VideoEventsAdapter(activity!!, ::streamVideo,::downloadVideo)
        recyclerEvents.adapter = videoAdapter
        recyclerEvents.layoutManager = LinearLayoutManager(activity!!)

    }

    private fun downloadVideo(videoLinkItem: VideoLinksItem) {
        // Reads the range held by the picker at click time rather than one stored with the item.
        val startAndEndDate = datePickerHelper.getStartAndEndDate()
        presenter.downloadVideo(videoLinkItem,vehicles, startAndEndDate.startDate,startAndEndDate.endDate)
    }

    private fun streamVideo(videoLink: String) {
        ScreenNavigator.videoPlayerFragment(videoLink)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.video_events_menu, menu)
        // The safe call skips the step if the menu has no such item; visibility follows the flag
        // each time the menu is rebuilt.
        menu.findItem(R.id.action_request_download)?.isVisible = hasVideoPermission
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_request_download){
            // Opens the download screen for the first vehicle only; first() throws if the list is
            // empty.
            ScreenNavigator.videoDownloadFragment(vehicles.first())
        }

        // The parent's result is returned even when the download action was handled here.
        return super.onOptionsItemSelected(item)
    }
    
    override fun subscriptions() {
        super.subscriptions()

        launch {
            viewModel.vehiclesAndEvents.asFlow().collectSafe(this).collect {
                // The empty-state text is shown exactly when the emitted list has no items.
                if(it.isEmpty()) txtError.toggleGone(true) else  txtError.toggleGone(false)
                videoAdapter.update(it)
            }
        }

        launch {
            viewModel.permissionRequestVideos.asFlow().collectSafe(this).collect {
                // An emission means the video permission was found; the options menu is rebuilt
                // so the download action shows.
                hasVideoPermission = true
                activity?.invalidateOptionsMenu()
            }
        }
        
    }

    companion object {
        /**
         * Stores the vehicles under "VEHICLE", the same key that onViewCreated reads back.
         */
        fun newInstance(vehicles: ArrayList<VehicleEntity>): EventsFragment{
            val fragment = EventsFragment()
            val args = Bundle()
            args.putParcelableArrayList("VEHICLE", vehicles)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutRes(): Int {
        return R.layout.layout_events
    }

}
