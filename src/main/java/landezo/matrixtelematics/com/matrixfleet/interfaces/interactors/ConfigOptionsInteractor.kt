/*
 * Declares three configuration requests, each answering through its own nested listener: a list of
 * options, an update status, or a bare success for a vehicle configuration put.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener
import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem
import landezo.matrixtelematics.com.matrixfleet.model.QueryConfigurationUpdate

interface ConfigOptionsInteractor {
    fun getConfigOptionsRequest(listener: Listener)
    fun getQueryConfigurationUpdateRequest(updateListener: UpdateListener)
    fun putVehicleConfig(putListener: PutListener)

    interface Listener : BaseListener {
        fun onSuccess(configOptionsList: List<ConfigOptionsListItem>)
        fun onError(error: String)
    }

    interface UpdateListener : BaseListener {
        fun onSuccess(updateStatus: QueryConfigurationUpdate)
        fun onError(error: String)
    }

    /**
     * Unlike the two listeners above, this one declares no onError(String); failures come through
     * whatever BaseNetworkResponseListener defines.
     */
    interface PutListener : BaseNetworkResponseListener {
        fun onSuccess()
    }
}
