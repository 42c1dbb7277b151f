/*
 * Implements ConfigOptionsInteractor, keeping the AppDelegate it is built with, for three
 * requests: configuration options, configuration update status and a vehicle configuration put,
 * each with its own listener.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl

import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ConfigOptionsInteractor

class ConfigOptionsInteractorImpl(private val appDelegate: AppDelegate) : ConfigOptionsInteractor {

    override fun getConfigOptionsRequest(listener: ConfigOptionsInteractor.Listener) {
    }

    override fun getQueryConfigurationUpdateRequest(updateListener: ConfigOptionsInteractor.UpdateListener) {
    }

    override fun putVehicleConfig(putListener: ConfigOptionsInteractor.PutListener) {
    }

}
