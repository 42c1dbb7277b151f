/*
 * Loads the vehicles of the selected group and turns them into selector items for the view model:
 * plain tracking items, or, when video summaries are requested, video items paired with their
 * summaries and ordered by a chosen video count. getGroup must run first, because it sets groupId
 * and getVehicles returns early while groupId is still -1. getVehicles caches the fetched vehicles
 * and summaries in fields, so sortVehiclesByVideoTypes can rebuild and resend the list without
 * fetching again. Results and errors reach the screen only through the view model.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector

import dagger.hilt.android.scopes.FragmentScoped
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository
import landezo.matrixtelematics.com.matrixfleet.model.Group
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

import org.joda.time.LocalDate

@FragmentScoped
class VehicleSelectorPresenter @Inject constructor(
    private val viewModel: VehicleSelectorViewModel,
    private val vehicleRepository: VehicleRepository ) : BasePresenter() {

    /**
     * -1 means no group is chosen yet, and getVehicles then only toggles loading.
     */
    var groupId = -1
    /**
     * Picks the count that orders video items: 1 crash, 2 panic, 3 acceleration, 4 deceleration, 5
     * cornering, 6 download; 0 or any other value uses crash counts, and 0 then re-sorts by
     * registration.
     */
    var sortByIndex = 0
    var vehiclesList = arrayListOf<VehicleEntity>()
    var summaries = arrayListOf<VideoSummariesResponse>()

    /**
     * Uses only the cached lists, so before any summaries are fetched the rebuilt list is empty.
     */
    fun sortVehiclesByVideoTypes(position: Int) {
        sortByIndex = position
        this.viewModel.sendVehicles(createConsolidatedList(vehiclesList, summaries))
    }

    fun getVehicles(getVideoSummaries: Boolean) {
        launch {
            this@VehicleSelectorPresenter.viewModel.setLoading(true)
            if (groupId == -1) {
                this@VehicleSelectorPresenter.viewModel.setLoading(false)
                return@launch
            }
            val vehicleResults = vehicleRepository.getVehicles(groupId)
            when (vehicleResults) {
                is Ok -> {
                    val vehicles = vehicleResults.value as ArrayList<VehicleEntity>
                    vehiclesList = vehicles
                    if (!getVideoSummaries) {
                        this@VehicleSelectorPresenter.viewModel.sendVehicles(createConsolidatedList(vehicles))
                    } else {
                        val today = LocalDate()
                        // The window runs from eight days before the Sunday that calcNextSunday
                        // gives for today up to that Sunday, both converted to the server date
                        // format.
                        val weekStart = DateTimeHelper.calcNextSunday(today).minusDays(8).toString()
                        val formattedWeekStart = DateTimeHelper.convertDateStringToServerFormat2DateString(weekStart)
                        val weekEnd = DateTimeHelper.calcNextSunday(today).toString()
                        val formattedWeekEnd = DateTimeHelper.convertDateStringToServerFormat2DateString(weekEnd)
                        val filesInfoResults = vehicleRepository.getVideoSummaries(groupId, formattedWeekStart, formattedWeekEnd)
                        when (filesInfoResults) {
                            is Ok -> {
                                summaries = filesInfoResults.value as ArrayList<VideoSummariesResponse>
                                val consolidatedList = createConsolidatedList(vehicles, summaries)
                                when {
                                    // Vehicles exist but none with cameras matched a summary, so a
                                    // no-cameras error is shown; the empty list is still sent.
                                    consolidatedList.isEmpty() && vehicles.isNotEmpty() -> this@VehicleSelectorPresenter.viewModel.setError(ErrorInfo(resourceId = R.string.no_cameras))
                                }
                                this@VehicleSelectorPresenter.viewModel.sendVehicles(consolidatedList)
                            }
                            is Err -> {
                                this@VehicleSelectorPresenter.viewModel.setError(ErrorInfo(resourceId = R.string.error_message))
                            }
                        }
                    }
                }
                is Err -> {
                    // Replaces the message resource so a generic error text is shown, whatever the
                    // repository reported.
                    vehicleResults.error.resourceId = R.string.error_message
                    this@VehicleSelectorPresenter.viewModel.setError(vehicleResults.error)
                }
            }
            // Clears loading on every path except the early return, which clears it itself.
            this@VehicleSelectorPresenter.viewModel.setLoading(false)
        }
    }

    /**
     * Sorts the given list in place, so the cached vehiclesList ends up in registration order too.
     */
    private fun createConsolidatedList(vehicles: ArrayList<VehicleEntity>): ArrayList<VehicleSelectorItem> {
        if (vehicles.size > 1) {
            vehicles.sortBy { it.registrationNumber }
        }

        val vehicleSelItems = arrayListOf<VehicleSelectorItem>()
        for (vehicle in vehicles) {
            vehicleSelItems.add(VehicleSelectorItem.TrackingItem(vehicle))
        }
        return vehicleSelItems
    }

    private fun createConsolidatedList(
        vehicles: ArrayList<VehicleEntity>,
        videoSummaries: List<VideoSummariesResponse>
    ): ArrayList<VehicleSelectorItem> {
        if (vehicles.size > 1) {
            vehicles.sortBy { it.registrationNumber }
        }

        val videoVehicleItems = arrayListOf<VehicleSelectorItem.VideoItem>()

        // Vehicles match summaries by serverId against serviceId; a vehicle matching two summaries
        // gives two items, and one matching none is dropped.
        for (vehicle in vehicles.filter { it.cameraCount > 0 }) {
            for (summary in videoSummaries) {
                if (vehicle.serverId == summary.serviceId) {
                    videoVehicleItems.add(VehicleSelectorItem.VideoItem(vehicle, summary))
                }
            }
        }

        // Sort by video count, highest first
        if (videoVehicleItems.size > 1) {
            // Passing b before a makes larger counts come first; counts 2, 5, 0 end up as 5, 2, 0.
            videoVehicleItems.sortWith(Comparator { a, b ->
                compareValues(
                    when (sortByIndex) {
                        1 -> b.videoSummaries.crashVideoCount
                        2 -> b.videoSummaries.panicVideoCount
                        3 -> b.videoSummaries.accelerationVideoCount
                        4 -> b.videoSummaries.decelerationVideoCount
                        5 -> b.videoSummaries.corneringVideoCount
                        6 -> b.videoSummaries.downloadVideoCount
                        else -> b.videoSummaries.crashVideoCount
                    },
                    when (sortByIndex) {
                        1 -> a.videoSummaries.crashVideoCount
                        2 -> a.videoSummaries.panicVideoCount
                        3 -> a.videoSummaries.accelerationVideoCount
                        4 -> a.videoSummaries.decelerationVideoCount
                        5 -> a.videoSummaries.corneringVideoCount
                        6 -> a.videoSummaries.downloadVideoCount
                        else -> a.videoSummaries.crashVideoCount
                    }
                )
            })
        }

        // Sort by reg when no video type is selected
        if (sortByIndex == 0 && videoVehicleItems.size > 1) {
            // Replaces the crash-count order from the previous step with plain registration order.
            videoVehicleItems.sortBy { it.vehicleEntity.registrationNumber }
        }

        // Copies into a list typed as the base item so it fits sendVehicles.
        val vehicleSelItems = arrayListOf<VehicleSelectorItem>()
        vehicleSelItems.addAll(videoVehicleItems)
        return vehicleSelItems
    }

    fun getGroup() {
        // Throws if no User row exists; if no group matches the selected id, groupId and the view
        // stay unchanged.
        val realm = RealmUtility.getRealmInstance()
        val user = realm.where(User::class.java).findFirst()
        val group = realm.where(Group::class.java).equalTo("mId", user!!.selectedGroupId).findFirst()
        if (group != null) {
            groupId = group.id
            viewModel.sendGroup(group)
        }
    }

}
