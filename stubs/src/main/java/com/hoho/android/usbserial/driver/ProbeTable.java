// Stand-in for usb-serial-for-android's ProbeTable: maps USB vendor/product ids to driver classes.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

public class ProbeTable {
    private final Map<Long, Class<? extends UsbSerialDriver>> table = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        table.put(key(vendorId, productId), driverClass);
        return this;
    }

    /** The driver class registered for the device's vendor/product id, or null. */
    Class<? extends UsbSerialDriver> findDriver(UsbDevice device) {
        return table.get(key(device.getVendorId(), device.getProductId()));
    }

    private static long key(int vendorId, int productId) {
        return ((long) vendorId << 32) | (productId & 0xffffffffL);
    }
}
