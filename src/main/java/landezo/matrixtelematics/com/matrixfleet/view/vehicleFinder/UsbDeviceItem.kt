package landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder

import android.hardware.usb.UsbDevice
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort

/**
 * Class that contains all the information relating to a USB device. This information is used to
 * identify which is the desired USB device out of all the possible choices.
 */
class UsbDeviceItem(
    val device: UsbDevice,
    val port: UsbSerialPort,
    val driver: UsbSerialDriver
    )
