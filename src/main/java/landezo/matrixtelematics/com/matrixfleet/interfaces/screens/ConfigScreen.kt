/*
 * View and Presenter contracts for a vehicle list tied to a user group: the presenter loads
 * vehicles and looks up the group and its name, and the view gets the vehicles, the name or a
 * no-group notice.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ConfigScreen {
    interface View : BaseView {
        fun onVehiclesProvided(vehicles: List<Vehicle>)
        fun onUserHasNotSelectedGroup()
        /**
         * Overloaded, so a vehicle loading error can arrive as an Int or as a message string.
         */
        fun onErrorGettingVehicles(res: Int)
        fun onErrorGettingVehicles(message: String)
        fun onProvideGroupName(name: String)
        fun displayProgressDialog(display: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getVehicles(clearTableFirst: Boolean)
        fun removeAllRealmChangeListeners()
        fun getGroupName()
        fun getUserGroup()
    }
}
