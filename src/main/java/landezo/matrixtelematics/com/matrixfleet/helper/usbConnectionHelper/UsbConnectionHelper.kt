/*
 * Contract for a USB data link that delivers raw bytes and integer error codes to callbacks, and
 * covers connection state, streaming and teardown.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.usbConnectionHelper

import android.app.Activity

interface UsbConnectionHelper {

    fun initialise(
        activity: Activity,
        onDataReceived: (byteArray: ByteArray) -> Unit,
        onError: (error: Int) -> Unit
        )

    fun onConnected(onConnectionChanged: (Boolean) -> Unit)

    fun destroy()

    fun checkIfConnected()

    fun decode()

    fun startStreaming()


}
