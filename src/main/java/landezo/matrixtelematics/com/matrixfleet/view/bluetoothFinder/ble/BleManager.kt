/*
 * Wraps one Android GATT client connection to a single BLE device and passes its events to a
 * BleManagerListener. connect opens the link with a BleGattExecutor as the GATT callback, and the
 * executor reports back through the BleExecutorListener overrides here. Writes and notification
 * changes are queued on the executor and run at once against the current BluetoothGatt. Services
 * can only be looked up after the connected callback has started discovery and
 * onServicesDiscovered has fired.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import java.util.LinkedList
import java.util.UUID

class BleManager(val listener: BleManagerListener) : BleGattExecutor.BleExecutorListener {

    companion object {
        private val TAG = BleManager::class.java.simpleName;
    }

    var connectedDevice: BluetoothDevice? = null
        private set
    @Volatile private var mCurrentAction: BleGattExecutor.ServiceAction? = null
    /**
     * Holds BluetoothProfile connection constants; the initial 0 equals STATE_DISCONNECTED.
     */
    var state: Int = 0
        private set
    /**
     * Passed to connectGatt as the GATT callback, so it is the object that receives stack events
     * for this manager.
     */
    private val executor = BleGattExecutor(this)
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private var bluetoothGatt: BluetoothGatt? = null
    private val mQueue = LinkedList<BleGattExecutor.ServiceAction>()

    interface BleManagerListener {
        fun onConnectionStateChanged(state: Int)
        fun onDataAvailable(characteristic: BluetoothGattCharacteristic)
        fun onDataAvailable(descriptor: BluetoothGattDescriptor)
        fun onServicesDiscovered()
        fun onReadRemoteRssi(rssi: Int)
    }

    /**
     * Returning true only means the connection attempt was started; the outcome arrives later
     * through onConnectionStateChange.
     */
    fun connect(context: Context, address: String): Boolean {
        if (bluetoothAdapter == null) {
            Log.w(TAG, "connect: BluetoothAdapter not initialized or unspecified address.")
            return false
        }
        // Any earlier client is shut down and released first, so that at most one BluetoothGatt is
        // held at a time.
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        bluetoothGatt = null
        // getRemoteDevice throws IllegalArgumentException for a malformed hardware address rather
        // than returning null.
        connectedDevice = bluetoothAdapter!!.getRemoteDevice(address)
        if (connectedDevice == null) {
            Log.w(TAG, "Device not found.  Unable to connect.")
            return false
        }
        Log.d(TAG, "Trying to create a new connection.")

        state = BluetoothProfile.STATE_CONNECTING
        listener.onConnectionStateChanged(state)
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = connectedDevice!!.connectGatt(context, false, executor, BluetoothDevice.TRANSPORT_LE)
        return true
    }

    fun disconnect() {
        connectedDevice = null
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "disconnect: BluetoothAdapter not initialized")
            return
        }
        bluetoothGatt!!.disconnect()
        // The disconnected state is pushed through the executor by hand before close, because once
        // the client is closed the stack sends no further callbacks to it.
        executor.onConnectionStateChange(bluetoothGatt!!, 0, BluetoothProfile.STATE_DISCONNECTED)
        bluetoothGatt!!.close()
        bluetoothGatt = null

    }

    fun writeService(service: BluetoothGattService?, uuid: String, value: ByteArray) {
        if (service == null) {
            return
        }
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "writeService: BluetoothAdapter not initialized")
            return
        }
        // The write is queued on the executor and then started on the current connection; a null
        // service is ignored without logging.
        executor.write(service, uuid, value)
        executor.execute(bluetoothGatt!!)
    }

    /**
     * The mCurrentAction guard lets only one pending asynchronous action run at a time. Actions
     * that finish at once return true and the loop moves on, while a false result leaves
     * mCurrentAction set and stops the loop.
     */
    fun execute(gatt: BluetoothGatt?) {
        if (mCurrentAction != null) {
            return
        }
        while (!mQueue.isEmpty()) {
            mCurrentAction = mQueue.pop()

            // returning false indicates that we are waiting for a callback of some kind
            // returning true indicates we should proceed to the next action
            if (mCurrentAction!!.execute(gatt!!)) {
                mCurrentAction = null
            } else {
                // asynch operation pending, break out of the loop
                break
            }
        }
    }

    fun enableNotification(service: BluetoothGattService?, uuid: String, enabled: Boolean) {
        if (service == null) {
            return
        }
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "enableNotification: BluetoothAdapter not initialized")
            return
        }
        executor.enableNotification(service, uuid, enabled)
        executor.execute(bluetoothGatt!!)
    }

    /**
     * Returns null when there is no connection or discovery has not found the service.
     * UUID.fromString throws on a malformed string.
     */
    fun getGattService(uuid: String): BluetoothGattService? {
        return bluetoothGatt?.getService(UUID.fromString(uuid))
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Attempts to discover services after successful connection.
            gatt.discoverServices()
        }
        listener.onConnectionStateChanged(newState)
        state = newState
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // The listener is called even when discovery failed; a non-success status is only logged.
        listener.onServicesDiscovered()
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "onServicesDiscovered status: " + status)
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        listener.onDataAvailable(characteristic)
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        listener.onDataAvailable(characteristic)
    }

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        listener.onDataAvailable(descriptor)
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        listener.onReadRemoteRssi(rssi)
    }

}
