/*
 * View and Presenter contracts for picking vehicles: the presenter loads modes and the group name,
 * and the view receives VehicleListItem rows, the name, a no-group notice, an error or a loading
 * flag.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.VehicleListItem
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class VehicleSelectScreen {
    interface View : BaseView {
        fun noGroupSelected()
        fun sendGroupName(name: String)
        fun sendError(error: Int)
        fun sendModes(vehiclesWithModes:  ArrayList<VehicleListItem>)
        fun loading(loading: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getModes()
        fun getGroupName()
    }
}
