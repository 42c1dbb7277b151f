/*
 * Wraps a BleManager to exchange text with the beacon. connect and disconnect pass straight
 * through, and sendData writes the text as UTF-8 to the RX characteristic. Once services are
 * discovered, TX notifications are enabled so that answers reach onDataAvailable, where they are
 * only logged.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.util.Log

/**
 * Text commands to the beacon over the Nordic UART service: written to RX, answers notified on TX.
 * onConnectionChanged gets the BluetoothProfile states (0 disconnected, 1 connecting, 2 connected,
 * 3 disconnecting), on the GATT thread.
 */
class UartService(context: Context, private val onConnectionChanged: (Int) -> Unit) : BleManager.BleManagerListener {

    private val bleManager = BleManager(this)

    fun connect(context: Context, macAddress: String) = bleManager.connect(context, macAddress)

    fun disconnect() = bleManager.disconnect()

    fun sendData(text: String) =
        bleManager.writeService(bleManager.getGattService(UART_SERVICE), UART_RX, text.toByteArray(Charsets.UTF_8))

    override fun onConnectionStateChanged(state: Int) = onConnectionChanged(state)

    /**
     * Answers can arrive only after notifications are on, so they are enabled as soon as the
     * service list is known.
     */
    override fun onServicesDiscovered() =
        bleManager.enableNotification(bleManager.getGattService(UART_SERVICE), UART_TX, true)

    override fun onDataAvailable(characteristic: BluetoothGattCharacteristic) {
        // A characteristic with no value logs the text null.
        Log.d(TAG, "UART: ${characteristic.value?.decodeToString()}")
    }

    override fun onDataAvailable(descriptor: BluetoothGattDescriptor) {}

    override fun onReadRemoteRssi(rssi: Int) {}

    companion object {
        private const val TAG = "UartService"
        const val UART_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
        const val UART_RX = "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
        const val UART_TX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
    }
}
