// Stand-in for usb-serial-for-android's CdcAcmSerialDriver: a USB CDC-ACM serial port over Android's USB host API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    @Override public UsbDevice getDevice() { return device; }

    @Override public List<UsbSerialPort> getPorts() { return Collections.singletonList(port); }

    private final class CdcAcmSerialPort implements UsbSerialPort {
        private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface, dataInterface;
        private UsbEndpoint readEndpoint, writeEndpoint;
        private UsbRequest readRequest;
        private boolean dtr, rts;
        private int baudRate, dataBits, stopBits, parity;

        /** Claims the control and data interfaces (one interface on single-interface devices) and finds the bulk endpoints. */
        @Override public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) throw new IOException("Already open");
            if (connection == null) throw new IllegalArgumentException("Connection is null");
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) controlInterface = intf;
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) dataInterface = intf;
            }
            if (dataInterface == null && device.getInterfaceCount() > 0) dataInterface = device.getInterface(device.getInterfaceCount() - 1);
            if (controlInterface == null) controlInterface = dataInterface;
            if (dataInterface == null) throw new IOException("No data interface");
            try {
                if (controlInterface != dataInterface && !connection.claimInterface(controlInterface, true))
                    throw new IOException("Could not claim control interface");
                if (!connection.claimInterface(dataInterface, true)) throw new IOException("Could not claim data interface");
                for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = dataInterface.getEndpoint(i);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = ep; else writeEndpoint = ep;
                }
                if (readEndpoint == null || writeEndpoint == null) throw new IOException("No bulk endpoints");
                readRequest = new UsbRequest();
                if (!readRequest.initialize(connection, readEndpoint)) throw new IOException("Could not initialise read request");
                this.connection = connection;
            } catch (IOException e) {
                // A failed open here only cancels the read request and releases what was claimed,
                // leaving the connection open, whereas the library's open also closes the
                // connection it was given.
                release(connection);
                throw e;
            }
        }

        @Override public void close() throws IOException {
            if (connection == null) throw new IOException("Already closed");
            UsbDeviceConnection c = connection;
            connection = null;
            release(c);
            c.close();
        }

        private void release(UsbDeviceConnection c) {
            if (readRequest != null) {
                readRequest.cancel();
                readRequest.close();
                readRequest = null;
            }
            if (dataInterface != null) c.releaseInterface(dataInterface);
            if (controlInterface != null && controlInterface != dataInterface) c.releaseInterface(controlInterface);
            controlInterface = dataInterface = null;
            readEndpoint = writeEndpoint = null;
        }

        /** With a timeout: a bulk transfer on the IN endpoint. Without (0): a queued UsbRequest, awaited with requestWait. */
        @Override public int read(byte[] dest, int timeout) throws IOException {
            UsbDeviceConnection c = requireOpen();
            if (timeout != 0) return Math.max(c.bulkTransfer(readEndpoint, dest, dest.length, timeout), 0);
            ByteBuffer buf = ByteBuffer.wrap(dest);
            if (!readRequest.queue(buf, dest.length)) throw new IOException("Queueing USB request failed");
            if (c.requestWait() == null) throw new IOException("Waiting for USB request failed");
            return buf.position();
        }

        @Override public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (baudRate <= 0) throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            if (dataBits < 5 || dataBits > 8) throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            byte stopBitsByte;
            switch (stopBits) {
                case 1: stopBitsByte = 0; break;
                case 3: stopBitsByte = 1; break; // 1.5 stop bits
                case 2: stopBitsByte = 2; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            if (parity < 0 || parity > 4) throw new IllegalArgumentException("Invalid parity: " + parity);
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopBitsByte, (byte) parity, (byte) dataBits};
            controlRequest(SET_LINE_CODING, 0, lineCoding);
            this.baudRate = baudRate;
            this.dataBits = dataBits;
            this.stopBits = stopBits;
            this.parity = parity;
        }

        @Override public boolean getDTR() { return dtr; }

        @Override public void setDTR(boolean value) throws IOException {
            dtr = value;
            controlRequest(SET_CONTROL_LINE_STATE, (rts ? 0x2 : 0) | (dtr ? 0x1 : 0), null);
        }

        @Override public boolean getRTS() { return rts; }

        @Override public void setRTS(boolean value) throws IOException {
            rts = value;
            controlRequest(SET_CONTROL_LINE_STATE, (rts ? 0x2 : 0) | (dtr ? 0x1 : 0), null);
        }

        private void controlRequest(int request, int value, byte[] buf) throws IOException {
            UsbDeviceConnection c = requireOpen();
            int len = c.controlTransfer(USB_RT_ACM, request, value, controlInterface.getId(), buf, buf == null ? 0 : buf.length, 5000);
            if (len < 0) throw new IOException("Control transfer " + request + " failed: " + len);
        }

        private UsbDeviceConnection requireOpen() throws IOException {
            if (connection == null) throw new IOException("Connection closed");
            return connection;
        }

        @Override public String toString() {
            return "CdcAcmSerialPort{" + baudRate + " " + dataBits + "/" + parity + "/" + stopBits + ", dtr=" + dtr + ", rts=" + rts + "}";
        }
    }
}
