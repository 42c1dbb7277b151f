/*
 * View and Presenter contracts for a configuration detail screen: the presenter loads options for
 * a device type, queries update status for a service, and updates a service's configuration id,
 * and each request has a matching success and error callback on the view.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem
import landezo.matrixtelematics.com.matrixfleet.model.QueryConfigurationUpdate
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ConfigDetailsScreen {
    interface View : BaseView {
        fun onConfigOptionsProvided(configOptionsList: List<ConfigOptionsListItem>)
        fun onUpdateStatusProvided(updateStatus: QueryConfigurationUpdate)
        fun onConfigOptionsError(message: String)
        fun onUpdateStatusError(message: String)
        fun displayProgressDialog(display: Boolean)
        fun onVehicleConfigUpdated()
        fun onVehicleConfigUpdateError(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getConfigOptions(deviceType: Int)
        fun getUpdateStatus(serviceId: Int)
        fun updateVehicleConfig(serviceId: Int, configId: Int)
    }
}
