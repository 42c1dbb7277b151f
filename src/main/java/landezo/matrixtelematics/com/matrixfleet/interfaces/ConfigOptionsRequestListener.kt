/*
 * Abstract callback for a configuration options request: subclasses must handle both the loaded
 * item list and a failure message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem

abstract class ConfigOptionsRequestListener {
    abstract fun onConfigOptionsRequestSuccess(configOptionsList: List<ConfigOptionsListItem>)
    abstract fun onConfigOptionsRequestFailure(errorMessage: String)
}
