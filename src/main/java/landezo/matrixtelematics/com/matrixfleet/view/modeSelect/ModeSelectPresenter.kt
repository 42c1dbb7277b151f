/*
 * Drives a mode-selection screen: it loads, creates, deletes and updates vehicle alerts through
 * the notification repositories, and reads and changes vehicle modes through vehicles stored in
 * Realm and the modes and vehicle config repositories. Results are not returned but pushed to the
 * shared ModeSelectViewModel as loading flags, errors, messages, notification items or
 * vehicle-mode lists. The private vehicles list is shared state: getModes or getModesWithApi fill
 * it, and updateModes reads it to split vehicles by device type, so one of them must run before
 * updateModes sends anything. Alert work runs in coroutines started with launch, while mode work
 * uses callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject

import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.MissingNotification
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepository
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationsRepositoryHelper
import landezo.matrixtelematics.com.matrixfleet.database.repository.ModesRepository
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ConfigOptionsInteractor
import landezo.matrixtelematics.com.matrixfleet.model.Mode
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic
import landezo.matrixtelematics.com.matrixfleet.networking.repositorys.VehicleConfigRepository

@FragmentScoped
class ModeSelectPresenter @Inject constructor(private val viewModel: ModeSelectViewModel,
                                              private val notificationHelper: NotificationsRepositoryHelper,
                                              private val notificationRepository: NotificationRepository) : BasePresenter() {

    /**
     * Vehicles from the last getModes or getModesWithApi call; each of them replaces the list
     * rather than appending, and while it is still empty updateModes sends no request.
     */
    private var vehicles = ArrayList<Vehicle>()

    fun getNotifications(vehicleIds: ArrayList<Int>) {
        // An Ok result delivers the items and an Err shows the alerts error; in both cases loading
        // is cleared afterwards.
        launch {
            viewModel.setLoading(true)
            val result = notificationHelper.getNotificationsNew(vehicleIds)
            if(result is Ok) {
                viewModel.sendNotificationItems(result.value)
            }
            if(result is Err) {
                viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_alerts))
            }
            viewModel.setLoading(false)
        }
    }

    fun deleteAlerts(alertIds: List<Int>, vehicleIds: ArrayList<Int>) {
        launch {
            viewModel.setLoading(true)
            // Deletes run one after another in this coroutine, so the reload below only starts
            // after every delete call has returned.
            alertIds.forEach {
                notificationRepository.deleteNotification(it)
            }
            // getNotifications starts its own coroutine, so this block does not wait for the
            // reload before clearing loading.
            getNotifications(vehicleIds)
            viewModel.setLoading(false)
        }
    }

    fun createAlerts(vehicleIds: ArrayList<Int>, missingNotification: List<MissingNotification>) {
        launch {
            viewModel.setLoading(true)
            // One notification is created per missing entry from its vehicleId and type; an empty
            // list creates nothing and only reloads.
            missingNotification.forEach {
                notificationRepository.createNotification(it.vehicleId,it.type)
            }
            getNotifications(vehicleIds)
            viewModel.setLoading(false)
        }
    }

   fun updateModes(mode: Int) {
       // Splits the cached vehicles by deviceType: 83 or 84 go to updateMagTrackModes, 100 to
       // updateMarTrackModes, and any other type is left out. Each branch runs only when it has at
       // least one vehicle, e.g. types [83, 100, 7] send one request per branch and skip the third
       // vehicle.
       var magTrackVehicles = vehicles.filter { vehicle -> vehicle.deviceType == 83 || vehicle.deviceType == 84 }.map { it.serverId }
       var martrackVehicles = vehicles.filter { vehicle -> vehicle.deviceType == 100 }.map { it.serverId }
       if(magTrackVehicles.isNotEmpty()) {
           updateMagTrackModes(mode, magTrackVehicles)
       }
       if(martrackVehicles.isNotEmpty()) {
           updateMarTrackModes(mode, martrackVehicles)
       }
   }

    private fun updateMagTrackModes(mode: Int, magTrackVehicleIds: List<Int>) {
        viewModel.setLoading(true)
        // On success, modes are reloaded for all cached vehicles, not only the updated ones, and
        // getModesWithApi's callbacks clear loading; on failure loading is cleared here.
        ModesRepository().updateModes(mode, magTrackVehicleIds, {
            getModesWithApi(vehicles.map { it.serverId })
        },{
            viewModel.setError(ErrorInfo(resourceId = R.string.error_updating_modes))
            viewModel.setLoading(false)
        })
    }

    private fun updateMarTrackModes(mode: Int, marTrackVehicleIds: List<Int>) {
        viewModel.setLoading(true)
        // Maps the mode argument to the value sent: 2 gives 79, 4 gives 82, 5 gives 83, and any
        // other mode keeps 81.
        var actualMode = 81
        when (mode) {
            2 -> actualMode = 79
            4 -> actualMode = 82
            5 -> actualMode = 83
        }
        // One config request per vehicle, each with its own listener, so three vehicles trigger
        // three reloads; success and error are handled the same way.
        marTrackVehicleIds.forEach {
            var configRepo = VehicleConfigRepository()
            configRepo.putVehicleConfig(it, actualMode, object: ConfigOptionsInteractor.PutListener {
                override fun onSuccess() {
                    getModesWithApi(vehicles.map { it.serverId })
                    viewModel.setLoading(false)
                }

                override fun onError() {
                    getModesWithApi(vehicles.map { it.serverId })
                    viewModel.setLoading(false)
                }
            })
        }
    }

   //Reloads the given vehicles from Realm and requests their modes again.
   private fun getModesWithApi(vehicleIds: List<Int>) {
       var realm = RealmUtility.getRealmInstance()
       // The cached list is rebuilt from these ids only; ids with no stored Vehicle are skipped,
       // so the cache can shrink.
       vehicles = ArrayList<Vehicle>()
       vehicleIds.forEach {
           var vehicle = realm.where(Vehicle::class.java).equalTo("serverId", it).findFirst()
           if (vehicle != null) {
               //Working on a copy of the stored vehicle
               var vehicleEntry = Vehicle()
               vehicleEntry.serverId = vehicle.serverId
               vehicleEntry.recovering = vehicle.recovering
               vehicleEntry.recoveryProvider = vehicle.recoveryProvider
               vehicleEntry.recoveryProviderPhoneNumber = vehicle.recoveryProviderPhoneNumber
               vehicleEntry.registrationNumber = vehicle.registrationNumber
               // deviceType is copied so that a later updateModes can still split these vehicles
               // by type.
               vehicleEntry.deviceType = vehicle.deviceType
               vehicles.add(vehicleEntry)
           }
       }
       ModesRepository().getModes(vehicles, {
           viewModel.sendVehicleModes(it)
           viewModel.setLoading(false)
       }, {
           // Only this exact error string gets the not-supported message; any other error falls
           // back to the generic modes error.
           if(it == "ERROR_MODES_NOT_SUPPORTED") {
               viewModel.setError(ErrorInfo(resourceId = R.string.error_modes_not_supported))
               viewModel.setLoading(false)
           } else {
               viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_modes))
               viewModel.setLoading(false)
           }
       })
   }

    /**
     * Reads local Realm data only, with no network call and no loading flag. A vehicle is listed
     * only when both its Vehicle and its Mode exist, e.g. ids [1, 2] where 2 has no Mode send a
     * single entry.
     */
    fun getModes(vehicleIds: ArrayList<Int>) {
        var realm = RealmUtility.getRealmInstance()
        var vehicleWithModes = ArrayList<VehicleWithMode>()
        vehicles = ArrayList<Vehicle>()
        vehicleIds.forEach {
            var vehicle = realm.where(Vehicle::class.java).equalTo("serverId", it).findFirst()
            var mode = realm.where(Mode::class.java).equalTo("vehicleId", it).findFirst()
            if(vehicle != null && mode != null) {
                // The cache keeps the object returned by the Realm query, while the list sent to
                // the view gets a copy that leaves deviceType unset.
                vehicles.add(vehicle)
                //Working on a copy of the stored vehicle
                var vehicleEntry = Vehicle()
                vehicleEntry.serverId = vehicle.serverId
                vehicleEntry.recovering = vehicle.recovering
                vehicleEntry.recoveryProvider = vehicle.recoveryProvider
                vehicleEntry.recoveryProviderPhoneNumber = vehicle.recoveryProviderPhoneNumber
                vehicleEntry.registrationNumber = vehicle.registrationNumber
                vehicleWithModes.add(VehicleWithMode(vehicleEntry,mode))
            }
        }
        viewModel.sendVehicleModes(vehicleWithModes)
    }

    /**
     * Purpose: Puts the given vehicle into 'Recovery' state
     * and reloads the modes of the given vehicles.
     */
    fun enableRecovery(vehicle: Vehicle, vehicleIds: ArrayList<Int>) {
        viewModel.setLoading(true)
        var vehicleRequestLogic = VehicleRequestLogic()
        // Modes are reloaded once right away and again after updateVehicle succeeds; on error only
        // the message is shown.
        getModesWithApi(vehicleIds)
        vehicleRequestLogic.updateVehicle(vehicle.serverId, object: VehicleRequestListener {
            override fun onSuccess() {
                getModesWithApi(vehicleIds)
                viewModel.setLoading(false)
            }

            // Both onError overloads show the same recovery error and clear loading.
            override fun onError(error: String) {
                viewModel.setError(ErrorInfo(resourceId = R.string.unable_to_enter_recovery))
                viewModel.setLoading(false)
            }
            override fun onError() {
                viewModel.setError(ErrorInfo(resourceId = R.string.unable_to_enter_recovery))
                viewModel.setLoading(false)
            }
        })
    }

    fun updateAlerts(notificationsItem: NotificationsItem, notifications: ArrayList<NotificationEntity>, vehicleIds: ArrayList<Int>) {
      launch {
          viewModel.setLoading(true)
          val result = notificationRepository.updateNotificationSettings(notificationsItem,notifications)
          if(result is Ok){
              // An Ok value of 0 or 1 shows a message and 2 shows a partial-failure error; any
              // other value shows nothing but still reloads.
              when(result.value) {
                  0 -> viewModel.setMessage(R.string.alerts_update_not_needed)
                  1 -> viewModel.setMessage(R.string.alerts_updated)
                  2 -> viewModel.setError(ErrorInfo(resourceId = R.string.alerts_update_some_error))
              }
              getNotifications(vehicleIds)
          }
          // On Err the alerts are not reloaded, so the view keeps its previous list.
          if(result is Err){
              viewModel.setError(ErrorInfo(resourceId = R.string.alerts_update_error))
          }
          viewModel.setLoading(false)
      }
    }
}
