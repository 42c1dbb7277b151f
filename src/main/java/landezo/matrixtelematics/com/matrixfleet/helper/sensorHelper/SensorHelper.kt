/*
 * Contract for starting and stopping compass headings delivered through a callback.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.sensorHelper

interface SensorHelper {
    fun registerListeners(compassEvent: (rotation: Double) -> Unit)

    fun unregisterListeners()
}
