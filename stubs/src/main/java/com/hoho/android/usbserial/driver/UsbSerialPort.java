// Stand-in for usb-serial-for-android's UsbSerialPort: one serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.Closeable;
import java.io.IOException;

public interface UsbSerialPort extends Closeable {
    void open(UsbDeviceConnection connection) throws IOException;

    @Override
    void close() throws IOException;

    /** Reads into dest; returns the byte count (0 on timeout). A timeout of 0 waits without limit. */
    int read(byte[] dest, int timeout) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    boolean getDTR() throws IOException;

    void setDTR(boolean value) throws IOException;

    boolean getRTS() throws IOException;

    void setRTS(boolean value) throws IOException;
}
