/*
 * Serialises GATT writes for one connection and forwards the other callbacks to the listener.
 * write and enableNotification only add actions to the queue, and nothing runs until execute is
 * called. execute then runs actions in order until one starts an asynchronous operation and stays
 * in currentAction. The matching callback calls next, which resumes the queue, and a disconnect
 * drops everything queued.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import java.util.LinkedList
import java.util.UUID

/**
 * The GATT callback of one connection. GATT allows one operation in flight, so writes and
 * notification changes are queued and each waits for its write callback before the next runs.
 */
class BleGattExecutor(private val listener: BleExecutorListener) : BluetoothGattCallback() {

    interface BleExecutorListener {
        fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int)
        fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)
        fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)
        fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic)
        fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int)
        fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int)
    }

    /**
     * Returns true when done, false when it waits for a callback.
     */
    interface ServiceAction {
        fun execute(gatt: BluetoothGatt): Boolean
    }

    private val queue = LinkedList<ServiceAction>()
    @Volatile private var currentAction: ServiceAction? = null

    fun write(service: BluetoothGattService, uuid: String, value: ByteArray) = synchronized(queue) {
        queue.add(object : ServiceAction {
            override fun execute(gatt: BluetoothGatt): Boolean {
                // A missing characteristic counts as done. writeCharacteristic returns false when
                // the write cannot be started, so negating it ends that action at once instead of
                // waiting for an onCharacteristicWrite that will not come.
                val characteristic = service.getCharacteristic(UUID.fromString(uuid)) ?: return true
                characteristic.value = value
                return !gatt.writeCharacteristic(characteristic)
            }
        })
    }

    fun enableNotification(service: BluetoothGattService, uuid: String, enabled: Boolean) = synchronized(queue) {
        queue.add(object : ServiceAction {
            override fun execute(gatt: BluetoothGatt): Boolean {
                val characteristic = service.getCharacteristic(UUID.fromString(uuid)) ?: return true
                gatt.setCharacteristicNotification(characteristic, enabled)
                // Notification is enabled locally first; the remote side sends only once the
                // client configuration descriptor is written. Without that descriptor the action
                // ends here.
                val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) ?: return true
                descriptor.value = if (enabled) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                return !gatt.writeDescriptor(descriptor)
            }
        })
    }

    fun execute(gatt: BluetoothGatt) {
        synchronized(queue) {
            // An action is still waiting for its callback, so the queue is left as it is until
            // next resumes it.
            if (currentAction != null) return
            while (queue.isNotEmpty()) {
                val action = queue.pop()
                currentAction = action
                // Example with queue [A, B]: A starts its write and returns false, so A stays
                // current and B waits. onCharacteristicWrite then calls next, and B runs.
                if (!action.execute(gatt)) break
                currentAction = null
            }
        }
    }

    private fun next(gatt: BluetoothGatt) {
        // Runs on the callback thread. Clearing currentAction first is what lets execute get past
        // its busy check.
        currentAction = null
        execute(gatt)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Queued actions belong to the lost connection. Clearing them and currentAction keeps a
        // stale waiting action from blocking the queue on a later connection.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) synchronized(queue) {
            queue.clear()
            currentAction = null
        }
        listener.onConnectionStateChange(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
        listener.onServicesDiscovered(gatt, status)

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        listener.onCharacteristicRead(gatt, characteristic, status)
        // A read callback also ends the current step, although the queue here only receives
        // writes.
        next(gatt)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
        next(gatt)

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
        listener.onCharacteristicChanged(gatt, characteristic)

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        listener.onDescriptorRead(gatt, descriptor, status)
        next(gatt)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
        next(gatt)

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) =
        listener.onReadRemoteRssi(gatt, rssi, status)

    companion object {
        // The standard Bluetooth client characteristic configuration descriptor; writing it turns
        // notifications on or off on the remote device.
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
