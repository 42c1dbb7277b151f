/*
 * Loads events and video download links for a list of vehicles and a date range through
 * EventsRepository, turns per-vehicle failures into an error code, and sends one merged list plus
 * at most one error message to EventsViewModel. getData runs in a coroutine: it sets loading,
 * awaits events and then video links, picks an error message, and sends the consolidated list.
 * downloadVideo downloads one item and then reruns getData with the same vehicles and dates.
 * getUserPermissions asks AuthRepository for permissions and signals the view model when id 483 is
 * present.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import dagger.hilt.android.scopes.FragmentScoped
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.onFailure
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndEvents
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndVideoLinks
import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsRepository
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserPermissionsListener
import landezo.matrixtelematics.com.matrixfleet.model.Permissions
import javax.inject.Inject

@FragmentScoped
class EventsPresenter @Inject constructor(private val viewModel: EventsViewModel, private val eventsRepository: EventsRepository) : BasePresenter() {

    fun getData(vehicles: ArrayList<VehicleEntity>, startDate: String, endDate: String) {
        launch {
            viewModel.setLoading(true)

            // Events are fetched before video links, and both must finish before the branches
            // below can compare their codes.
            val eventsLinks: ListAndErrorInfo<VehicleAndEvents> = getEvents(vehicles, startDate, endDate)
            val videoLinks: ListAndErrorInfo<VehicleAndVideoLinks> = getVideoLinks(vehicles, startDate, endDate)

            // Error code 2: every vehicle failed, 1: some vehicles failed
            when {
                // Only the first matching branch runs. For example, events code 2 with video code
                // 1 shows only the events error. Codes of 0 for both set no error.
                eventsLinks.errorInfo.code == 2 && videoLinks.errorInfo.code == 2 -> {
                    viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_videos_events))
                }
                eventsLinks.errorInfo.code == 2 -> {
                    viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_events))
                }
                videoLinks.errorInfo.code == 2 -> {
                    viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_videos))
                }
                eventsLinks.errorInfo.code == 1 || videoLinks.errorInfo.code == 1 -> {
                    viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_some_videos))
                }
            }

            // The list is sent even after an error was set, so partial results still reach the
            // view.
            val consolidatedList: ArrayList<VideoLinksItem> = createConsolidatedList(eventsLinks, videoLinks)
            viewModel.sendVehiclesLinkItems(consolidatedList)
            viewModel.setLoading(false)
        }
    }

    fun getUserPermissions() {
        val authRepository = AuthRepository()
        authRepository.getUserPermissions(object : UserPermissionsListener {
            override fun onSuccess(userPermissions: List<Permissions>) {
                for (permission in userPermissions) {
                    // Each matching entry sends one signal, so duplicate 483 entries send it more
                    // than once.
                    if (permission.permissionId == 483)
                        viewModel.sendPermissionRequestVideos()
                }
            }

            override fun onError(errorStatusCode: Int, errorStatusMessage: String) {

            }

            override fun onError(errorText: String) {

            }

        })
    }

    /**
     * Puts all event items first and all link items after them, each wrapped in its VideoLinksItem
     * subtype. Repository order is kept within each group.
     */
    private fun createConsolidatedList(eventsLinks: ListAndErrorInfo<VehicleAndEvents>, videoLinks: ListAndErrorInfo<VehicleAndVideoLinks>): ArrayList<VideoLinksItem> {

        val topList = ArrayList<VideoLinksItem>()

        for (event in eventsLinks.list) {
            topList.add(VideoLinksItem.EventItem(event))
        }

        for (video in videoLinks.list) {
            topList.add(VideoLinksItem.LinkItem(video))
        }

        return topList
    }

    private suspend fun getVideoLinks(vehicles: ArrayList<VehicleEntity>, startDate: String, endDate: String): ListAndErrorInfo<VehicleAndVideoLinks> {
        val videoLinksInfo = ListAndErrorInfo<VehicleAndVideoLinks>()
        var failures = 0

        eventsRepository.makeVideoDownloadLinks(vehicles, startDate, endDate).forEach { result: Result<VehicleAndVideoLinks, ErrorInfo> ->
            when(result) {
                is Ok -> videoLinksInfo.list.add(result.value)
                is Err -> failures++
            }
        }

        // Code 2 needs every vehicle to fail. With 3 vehicles, 3 failures give 2 and 1 failure
        // gives 1. With no vehicles, failures stay 0 and the code keeps the default from
        // ListAndErrorInfo.
        if (failures != 0 && failures == vehicles.size) {
            videoLinksInfo.errorInfo.code = 2
        } else if (failures != 0) {
            videoLinksInfo.errorInfo.code = 1
        }

        return videoLinksInfo

    }

    private suspend fun getEvents(vehicles: ArrayList<VehicleEntity>,
                                  startDate: String,
                                  endDate: String): ListAndErrorInfo<VehicleAndEvents>{
        val eventsLinksInfo = ListAndErrorInfo<VehicleAndEvents>()
        var failures = 0

        // An Err only increments failures. An Ok is kept only if it passes the alert-type check,
        // so a dropped event is not counted as a failure either.
        eventsRepository.getEvents(vehicles, startDate, endDate).forEach { result: Result<VehicleAndEvents, ErrorInfo> ->
            when(result) {
                is Ok -> if(result.value.event.alertType == 15 || result.value.event.alertType == 16 && result.value.event.primaryFileUrl.isNotEmpty())
                                    eventsLinksInfo.list.add(result.value)
                is Err -> failures++
            }
        }

        // Same thresholds as getVideoLinks: all vehicles failing gives 2, some failing gives 1.
        if (failures != 0 && failures == vehicles.size) {
            eventsLinksInfo.errorInfo.code = 2
        } else if (failures != 0) {
            eventsLinksInfo.errorInfo.code = 1
        }

        return eventsLinksInfo
    }

    fun downloadVideo(videoLinkItem: VideoLinksItem, vehicles: ArrayList<VehicleEntity>, startDate: String, endDate: String) {
        launch {
            viewModel.setLoading(true)
            // A failed download sets a generic error but does not stop the refresh that follows.
            eventsRepository.downloadFile(videoLinkItem).onFailure {
                viewModel.setError(ErrorInfo(resourceId = R.string.error_message))
            }
            // getData launches its own coroutine, so this call returns without waiting for the
            // reload to finish.
            getData(vehicles, startDate, endDate)
            viewModel.setLoading(false)
        }
    }

}
