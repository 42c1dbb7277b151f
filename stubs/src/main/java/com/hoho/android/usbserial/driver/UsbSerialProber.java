// Stand-in for usb-serial-for-android's UsbSerialProber: finds the driver for a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class UsbSerialProber {
    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable) { this.probeTable = probeTable; }

    /** Driver from the probe table by vendor/product id, else CDC-ACM if the device has a CDC-ACM interface, else null. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        Class<? extends UsbSerialDriver> driverClass = probeTable.findDriver(device);
        if (driverClass != null) {
            try {
                return driverClass.getConstructor(UsbDevice.class).newInstance(device);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM
                    && device.getInterface(i).getInterfaceSubclass() == 2) {
                return new CdcAcmSerialDriver(device);
            }
        }
        return null;
    }
}
