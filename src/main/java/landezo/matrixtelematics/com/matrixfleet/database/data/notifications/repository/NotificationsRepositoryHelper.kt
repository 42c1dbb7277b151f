/*
 * Builds the notification screen data for a set of vehicle ids. getNotificationsNew chains four
 * Result steps: load the vehicles, fetch notification settings for their server ids, find which of
 * alert types 7, 19 and 17 each vehicle lacks, and build the display list. The first Err ends the
 * chain and is returned. Vehicles and settings are carried forward in a Pair and then a Triple, so
 * the last step sees all three lists.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.MissingNotification
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.NotificationItem
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.NotificationResult

@Singleton
class NotificationsRepositoryHelper @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val vehicleRepository: VehicleRepository) {

    /**
     * Each andThen runs only when the previous step returned Ok.
     */
    suspend fun getNotificationsNew(vehicleIds: ArrayList<Int>): Result<NotificationResult, ErrorInfo> {
        return vehicleRepository.getVehicle(vehicleIds).andThen { vehicles ->
            getSettings(vehicles)
        }.andThen { pair ->
            checkNotificationsNew(pair.first, pair.second)
        }.andThen { triple ->
            createConsolidatedList(triple.first, triple.second, triple.third)
        }
    }

    /**
     * With exactly one vehicle, the list holds one item per setting, sorted by alertType
     * descending, so types 7, 19, 17 appear as 19, 17, 7. With zero or several vehicles, it holds
     * the same three batch items whatever the settings contain. The full settings and missing
     * lists travel alongside in the result in either case.
     */
    private fun createConsolidatedList(vehicles: List<VehicleEntity>, notifications: List<NotificationEntity>, missingNotifications: List<MissingNotification>): Result<NotificationResult, ErrorInfo> {

        val list = ArrayList<NotificationItem>()

        if (vehicles.size == 1) {
            //There is only one vehicleId, display a list of Notifications
            notifications
                .sortedByDescending { it.alertType }
                .forEach {
                    list.add(NotificationItem.Notification(it))
                }
        } else {
            //There is more than 1 vehicleId, display the batchList Notifications
            list.add(NotificationItem.NotificationBatch(19))
            list.add(NotificationItem.NotificationBatch(17))
            list.add(NotificationItem.NotificationBatch(7))
        }

        return Ok(NotificationResult(list, notifications, missingNotifications))
    }

    /**
     * Requests settings by serverId in vehicle order and pairs the result with the vehicles so the
     * next step can match them.
     */
    private suspend fun getSettings(vehicles: List<VehicleEntity>): Result<Pair<List<VehicleEntity>, List<NotificationEntity>>, ErrorInfo> {
        //create a list of vehicleIds
        val ids = vehicles.map {
            it.serverId
        }

        return notificationRepository.getSettings(ids).andThen { notifications ->
            Ok(Pair(vehicles, notifications))
        }
    }

    /**
     * A setting belongs to a vehicle when its serviceId equals the vehicle's serverId. Every
     * vehicle is checked against every setting, and repeated settings of one type only set the
     * same flag again.
     */
    private fun checkNotificationsNew(vehicles: List<VehicleEntity>, notifications: List<NotificationEntity>): Result<Triple<List<VehicleEntity>, List<NotificationEntity>, List<MissingNotification>>, ErrorInfo> {
        val missingNotifications = ArrayList<MissingNotification>()
        for (vehicle in vehicles) {
            var harshEventExists = false
            var harshDrivingBatchExists = false
            var ignitionBatchExists = false
            for (notification in notifications) {
                if (vehicle.serverId == notification.serviceId) {
                    if (notification.alertType == 7)
                        harshEventExists = true
                    if (notification.alertType == 19)
                        harshDrivingBatchExists = true
                    if (notification.alertType == 17)
                        ignitionBatchExists = true
                }
            }
            // Missing entries are added per vehicle in the order 7, 19, 17. Example: vehicle 42
            // with settings of types 7 and 19 yields only MissingNotification(42, 17), while a
            // vehicle with no settings yields all three.
            if (!harshEventExists)
                missingNotifications.add(MissingNotification(vehicle.serverId, 7))
            if (!harshDrivingBatchExists)
                missingNotifications.add(MissingNotification(vehicle.serverId, 19))
            if (!ignitionBatchExists)
                missingNotifications.add(MissingNotification(vehicle.serverId, 17))
        }
        // Vehicles and settings are passed through unchanged beside the new missing list.
        return Ok(Triple(vehicles, notifications, missingNotifications))
    }

}
