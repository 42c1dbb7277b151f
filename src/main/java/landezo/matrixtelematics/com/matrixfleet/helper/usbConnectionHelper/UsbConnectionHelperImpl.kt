/*
 * Finds a supported USB serial device, asks the user for permission to use it, and passes the
 * bytes it sends to a callback. initialise must run first, since it stores the activity and
 * callbacks and registers the permission receiver. checkIfConnected picks a device and port into
 * usbItem and requests permission. The receiver's grant then calls startDataStreaming with
 * permissionGranted true, which opens the port and starts a read loop on the IO dispatcher. The
 * connected flag is shared by that loop, disconnect and checkIfConnected, and clearing it ends the
 * loop.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.usbConnectionHelper

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver
import com.hoho.android.usbserial.driver.ProbeTable
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber

import java.nio.ByteBuffer

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder.UsbDeviceItem

class UsbConnectionHelperImpl : UsbConnectionHelper, CoroutineScope {
    private val job = Job()
    /**
     * Coroutines launched here start on the main thread and belong to job, so cancelling job in
     * destroy cancels them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private var connected = false
    private var onError: ((Int) -> Unit)? = null
    private var onDataReceived: ((ByteArray) -> Unit)? = null
    private var onConnectionChanged: ((Boolean) -> Unit)? = null
    /**
     * Device, port and driver chosen by connectToDevices. The permission receiver streams from
     * whatever value it holds.
     */
    private var usbItem: UsbDeviceItem? = null
    private var activity: Activity? = null
    private var connection: UsbDeviceConnection? = null
    override fun initialise(
        activity: Activity,
        onDataReceived: ((ByteArray) -> Unit),
        onError: ((Int) -> Unit)
    ) {
        this.onError = onError
        this.onDataReceived = onDataReceived
        this.activity = activity
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        // Registered once (each registration gets its own copy of the grant, and a second opening
        // of the port fails). It takes only the app's own broadcast (Android 13+ asks to say so).
        if (Build.VERSION.SDK_INT >= 33) activity.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else activity.registerReceiver(usbReceiver, filter)
    }

    /**
     * Cancelling the job alone does not stop a read that is already blocked, so an open port is
     * disconnected first, which ends the read loop and closes the port.
     */
    override fun destroy() {
        if (connected) disconnect()
        job.cancel()
        activity?.unregisterReceiver(usbReceiver)
    }

    override fun onConnected(onConnectionChanged: (Boolean) -> Unit) {
        this.onConnectionChanged = onConnectionChanged
    }

    /**
     * Acts as a toggle: an open link is closed, otherwise permission is requested for a device,
     * and streaming starts later when the grant arrives.
     */
    override fun checkIfConnected() {
        if (connected)
            disconnect()
        else {
            connectToDevices()
            // The Boolean from connectToDevices is not used here; a set usbItem is what allows the
            // permission request.
            if (usbItem != null)
                startDataStreaming(usbItem!!, false)
        }
    }

    private fun connectToDevices(): Boolean {
        val manager =
            activity!!.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = manager.deviceList
        val deviceIterator = deviceList.values.iterator()
        var device: UsbDevice? = null
        // Pick the last attached device with a supported product id
        while (deviceIterator.hasNext()) {
            val usbDevice = deviceIterator.next()

            if (usbDevice.productId == 61458 || usbDevice.productId == 61336) {
                device = usbDevice
            }
        }
        if (device != null) {
            // The table maps the chosen product id to the CDC ACM driver, so the prober builds
            // that driver for this device.
            val customTable = ProbeTable()
            if (device.productId == 61458) {
                customTable.addProduct(1240, 61458, CdcAcmSerialDriver::class.java)
            } else if (device.productId == 61336) {
                customTable.addProduct(1240, 61336, CdcAcmSerialDriver::class.java)
            }

            val prober = UsbSerialProber(customTable)
            val driver = prober.probeDevice(device)
            val ports = driver.ports
            // Each port overwrites usbItem, so a driver with several ports ends with the last one.
            // With no ports, usbItem keeps its earlier value.
            for (port in ports) {
                usbItem = UsbDeviceItem(device, port, driver)
            }
        } else {
            onError?.invoke(R.string.finder_device_not_connected)
            return false
        }
        if (usbItem == null) {
            onError?.invoke(R.string.error_streaming_data_usb)
            return false
        }
        return true
    }

    override fun startStreaming() {
        startDataStreaming(usbItem!!, false)
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_USB_PERMISSION == intent.action) {
                synchronized(this) {
                    val usbDevice: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED,
                            false
                        )
                    ) {
                        // The grant streams from the stored usbItem, not from the device in the
                        // intent. With no usbItem, nothing happens.
                        usbItem?.also {
                            startDataStreaming(it, true)
                        }
                    } else {
                        Log.d("TAG", "permission denied for device $usbDevice")
                    }
                }
            }
        }
    }

    fun startDataStreaming(usbDeviceItem: UsbDeviceItem, permissionGranted: Boolean) {
        val manager = activity!!.getSystemService(Context.USB_SERVICE) as UsbManager
        // Mutable, so the system can add the device and the grant; explicit, as Android 14 requires
        // of a mutable PendingIntent.
        val permissionIntent = PendingIntent.getBroadcast(activity, 0,
            Intent(ACTION_USB_PERMISSION).setPackage(activity!!.packageName), PendingIntent.FLAG_MUTABLE)
        val connection = manager.openDevice(usbDeviceItem.device)
        // The first pass only asks for permission. The system answers through permissionIntent,
        // whose broadcast reaches usbReceiver.
        if (!permissionGranted) {
            manager.requestPermission(usbDeviceItem.driver.device, permissionIntent)
        } else {
            val port: UsbSerialPort = usbDeviceItem.port
            val readBuffer = try {
                port.open(connection)
                // Uses 8 data bits, 1 stop bit and parity value 0, which means no parity in
                // UsbSerialPort.
                port.setParameters(baudRate, 8, 1, 0)
                val list = ByteBuffer.allocate(4096)
                port.dtr = true
                port.rts = true
                onConnectionChanged?.invoke(true)
                // The buffer is the try's value, so the read loop starts only after the port is
                // open and configured. Any failure reports an error and disconnects instead.
                list
            } catch (exe: Exception) {
                onError?.invoke(R.string.error_streaming_data_usb)
                disconnect()
                return
            }

            launch {
                withContext(Dispatchers.IO) {
                    this@UsbConnectionHelperImpl.connected = true
                    // A failed read calls disconnect, which clears connected, so the loop stops
                    // after one error rather than retrying.
                    while (connected) {
                        try {
                            loop(
                                port,
                                readBuffer
                            )
                        } catch (e: Exception) {
                            disconnect()
                        }
                    }
                }
            }
        }
    }

    private fun loop(
        usbSerialPort: UsbSerialPort,
        readBuffer: ByteBuffer
    ) {
        // A timeout of 0 makes the read wait until data arrives. It fills the backing array
        // directly, without moving the buffer's position.
        val bytesRead: Int = usbSerialPort.read(readBuffer.array(), 0)

        if (bytesRead > 0) {
            val filledBytes = ByteArray(bytesRead)
            // Position is still 0 here, so this copies the first bytesRead bytes. For example, 20
            // bytes read into the 4096-byte buffer give a fresh 20-byte array that the listener
            // can keep while the buffer is reused.
            readBuffer.get(filledBytes, 0, bytesRead)
            onDataReceived?.invoke(filledBytes)
        }
        // Resets the position moved by get, so the next copy starts at index 0 again.
        readBuffer.clear()
    }

    private fun disconnect() {
        // Cleared first, so the read loop exits once its current read returns or fails.
        connected = false
        onConnectionChanged?.invoke(false)
        usbItem?.port?.apply {
            // Lowering DTR and RTS or closing can throw if the device is gone. The error is only
            // logged, so disconnect still finishes.
            try {
                dtr = false
                rts = false
                close()
            } catch (e: Exception) {
                Log.e("Disconnection", e.localizedMessage)
            }
        }
        connection?.apply {
            close()
            connection = null
        }
    }

    public override fun decode() {
    }

    companion object {
        const val baudRate = 115200
        /**
         * The IntentFilter in initialise and the PendingIntent in startDataStreaming both use this
         * string, so the grant reaches usbReceiver only while they match.
         */
        private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    }
}
