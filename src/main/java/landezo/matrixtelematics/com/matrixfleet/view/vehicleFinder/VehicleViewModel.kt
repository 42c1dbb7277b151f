/*
 * Publishes decoded USB results to every subscriber of a broadcast channel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder.UsbResult

class VehicleViewModel : BaseViewModel() {
    val usbChannel: BroadcastChannel<UsbResult> = BroadcastChannel(1)

    /**
     * Returns at once, because the send runs in its own launched coroutine.
     */
    fun sendUsbResult(usbResult: UsbResult): Job {
        return launch {
            usbChannel.send(usbResult)
        }
    }
}
