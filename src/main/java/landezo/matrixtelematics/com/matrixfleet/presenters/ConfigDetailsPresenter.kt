/*
 * Drives the vehicle configuration detail screen through VehicleConfigRepository. It loads
 * configuration options for a device type, sends a chosen configuration for a service, and queries
 * that update's status. Each call shows the progress dialog first, and every callback hides it
 * again after passing a result or an error to the view. The view is attached in init, before any
 * of these calls can use getView().
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ConfigOptionsInteractor
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ConfigDetailsScreen
import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem
import landezo.matrixtelematics.com.matrixfleet.model.QueryConfigurationUpdate
import landezo.matrixtelematics.com.matrixfleet.networking.repositorys.VehicleConfigRepository

/**
 * This class acts as a go between the ConfigDetailsScreen.View and the VehicleConfigRepository
 */

class ConfigDetailsPresenter(val view: ConfigDetailsScreen.View) : BasePresenterImpl<ConfigDetailsScreen.View>(),
        ConfigDetailsScreen.Presenter {

    private val configOptionsRepo = VehicleConfigRepository()

    init {
        attachView(view)
    }

    override fun getConfigOptions(deviceType: Int) {
        getView().displayProgressDialog(true)

        // The listener has two error callbacks. The one with a message forwards it to the view,
        // and the one without only hides the dialog.
        configOptionsRepo.getConfigOptions(deviceType, object : ConfigOptionsInteractor.Listener {
            override fun onSuccess(configOptionsList: List<ConfigOptionsListItem>) {
                view.onConfigOptionsProvided(configOptionsList)
                getView().displayProgressDialog(false)
            }

            override fun onError(error: String) {
                view.onConfigOptionsError(error)
                getView().displayProgressDialog(false)
            }

            override fun onError() {
                getView().displayProgressDialog(false)
            }
        })
    }

    override fun updateVehicleConfig(serviceId: Int, configId: Int) {
        getView().displayProgressDialog(true)

        configOptionsRepo.putVehicleConfig(serviceId, configId, object : ConfigOptionsInteractor.PutListener {
            override fun onSuccess() {
                view.onVehicleConfigUpdated()
                getView().displayProgressDialog(false)
            }

            override fun onError() {
                // The update error carries a fixed text, not any detail from the repository.
                view.onVehicleConfigUpdateError("Error")
                getView().displayProgressDialog(false)
            }
        })
    }

    override fun getUpdateStatus(serviceId: Int) {
        getView().displayProgressDialog(true)

        configOptionsRepo.getUpdateStatus(serviceId, object: ConfigOptionsInteractor.UpdateListener {
            override fun onSuccess(updateStatus: QueryConfigurationUpdate) {
                view.onUpdateStatusProvided(updateStatus)
                getView().displayProgressDialog(false)
            }

            // For status queries the roles are reversed: an error with a message only hides the
            // dialog, while the message-less one reports a fixed error to the view.
            override fun onError(error: String) {
                getView().displayProgressDialog(false)
            }

            override fun onError() {
                view.onVehicleConfigUpdateError("Error")
                getView().displayProgressDialog(false)
            }
        })
    }

}
