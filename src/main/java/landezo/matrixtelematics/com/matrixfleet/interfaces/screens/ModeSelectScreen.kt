/*
 * View and Presenter contracts for modes across several vehicles given as id lists: the presenter
 * fetches and updates modes and enables recovery for a vehicle, and the view gets VehicleWithMode
 * results, an error code or a loading flag.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ModeSelectScreen {
    interface View : BaseView {
        fun sendError(error: Int)
        fun sendModes(vehiclesWithModes: ArrayList<VehicleWithMode>)
        fun loading(loading: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getModes(vehicleIds: ArrayList<Int>)
        fun updateModes(mode: Int, vehicleIds: ArrayList<Int>)
        fun enableRecovery(vehicle: Vehicle, vehicleIds: ArrayList<Int>)
    }
}
