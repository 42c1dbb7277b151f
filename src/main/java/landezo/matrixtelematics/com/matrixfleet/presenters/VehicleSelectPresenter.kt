/*
 * Loads the vehicles of the user's selected group, pairs them with their modes and pushes one
 * sorted list to a vehicle selection screen, and also reports the selected group's name. getModes
 * downloads vehicles through VehicleRequestLogic, reads and copies them from Realm, then asks
 * ModesRepository for modes. Both outcomes of that request end in createConsolidatedList, which
 * builds the list, picks any error message and sends the result. The loader is hidden on every
 * path shown.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.VehicleListItem
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.repository.ModesRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VehicleSelectScreen
import landezo.matrixtelematics.com.matrixfleet.model.Group
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic

class VehicleSelectPresenter(private val view: VehicleSelectScreen.View) : BasePresenterImpl<VehicleSelectScreen.View>(), VehicleSelectScreen.Presenter {

    /**
     * Replaced as a whole by each createConsolidatedList call, so it holds the last list sent to
     * the view.
     */
    var vehicleListItems: ArrayList<VehicleListItem> = arrayListOf()

    override fun getModes() {

        view.loading(true)
        val realm = RealmUtility.getRealmInstance()
        val user = realm.where(User::class.java).findFirst()

        VehicleRequestLogic().download(true, object: VehicleRequestListener {

            override fun onSuccess() {
                // Runs after the download, so it sees the freshly stored vehicles, filtered by the
                // group of the user read before the request.
                val vehicles = realm.where(Vehicle::class.java).equalTo("groupId", user!!.selectedGroupId).findAll()

                val vehiclesList = arrayListOf<Vehicle>()

                for (vehicle in vehicles) {

                    // Each result becomes a new Vehicle built field by field, so only these ten
                    // fields reach the mode request and the list items.
                    val model = Vehicle()
                    model.serverId = vehicle.serverId
                    model.registrationNumber = vehicle.registrationNumber
                    model.vehicleImageUrl = vehicle.vehicleImageUrl
                    model.deviceType = vehicle.deviceType
                    model.configurationId = vehicle.configurationId
                    model.street = vehicle.street
                    model.town = vehicle.town
                    model.gpsTime = vehicle.gpsTime
                    model.batteryStatus = vehicle.batteryStatus
                    model.recovering = vehicle.recovering
                    vehiclesList.add(model)
                }

                val modeRepo = ModesRepository()
                // On failure an empty mode list plus the error text are passed, so deviceType 76
                // vehicles can still be listed.
                modeRepo.getModes(vehiclesList, {
                    modes -> createConsolidatedList(vehiclesList, modes)
                    view.loading(false)
                }, { error -> createConsolidatedList(vehiclesList, arrayListOf(), error)
                    view.loading(false)
                })
            }

            override fun onError(error: String?) {
                view.loading(false)
                view.sendError(R.string.error_getting_vehicles_message)
            }

            override fun onError() {
                view.loading(false)
                view.sendError(R.string.error_getting_vehicles_message)
            }


        })
    }

    override fun getGroupName() {
        val realm = RealmUtility.getRealmInstance()
        val user = realm.where(User::class.java).findFirst()

        // A selectedGroupId of -1 leads to the no-group state instead of a lookup, and a missing
        // Group row yields an empty name.
        if(user != null && user.selectedGroupId == -1) {
            view.noGroupSelected()
        } else {
            val selectedGroup = realm.where(Group::class.java).equalTo("mId", user!!.selectedGroupId).findFirst()

            view.sendGroupName(selectedGroup?.name ?: "")
        }
    }

    /**
     * Type 76 vehicles are added first, then the mode entries, and a recovering vehicle becomes a
     * RecoveryListItem either way. For example, A (type 76), B (type 76, recovering) and mode
     * entry C give Config A, Recovery B and Mode C, which are then sorted by registration number.
     */
    fun createConsolidatedList(vehicles: ArrayList<Vehicle>, vehicleWithModes: ArrayList<VehicleWithMode>, error: String? = null) {
        val list = arrayListOf<VehicleListItem>()

        //Grab all config devices
        for (vehicle in vehicles) {
            if (vehicle.deviceType == 76) {

                if (vehicle.recovering) {
                    list.add(VehicleListItem.RecoveryListItem(vehicle))
                } else {
                    list.add(VehicleListItem.ConfigListItem(vehicle))
                }
            }
        }

        //Add all mode devices
        for (vehicleWithMode in vehicleWithModes) {
            if (vehicleWithMode.vehicle.recovering) {
                list.add(VehicleListItem.RecoveryListItem(vehicleWithMode.vehicle))
            } else {
                list.add(VehicleListItem.ModeListItem(vehicleWithMode))
            }
        }

        //Set the items initially alphabetically
        if (list.size > 1) {
            list.sortBy { item ->
                when (item) {
                    is VehicleListItem.ConfigListItem -> item.vehicle.registrationNumber
                    is VehicleListItem.ModeListItem -> item.vehicleWithMode.vehicle.registrationNumber
                    is VehicleListItem.RecoveryListItem -> item.vehicle.registrationNumber
                }
            }
        }

        // The error is reported only when nothing could be listed, so a partial list shows without
        // a message; ERROR_MODES_NOT_SUPPORTED has its own message.
        if (list.isEmpty() && error != null) {
            if (error == "ERROR_MODES_NOT_SUPPORTED") {
                view.sendError(R.string.error_modes_not_supported)
            } else {
                view.sendError(R.string.error_getting_modes)
            }
        }

        // Stored and sent even when empty, so the screen always gets a result.
        vehicleListItems = list
        view.sendModes(list)

    }

}
