/*
 * Robolectric tests drive MainActivity through the vehicle finder fed by a USB serial dongle and
 * through the beacon finder over Bluetooth LE. The Dongle shadow replaces UsbRequest.queue, so
 * each read the app queues waits until the test adds a byte array to SENT. This lets a test feed
 * readings one at a time and then wait for the screen to change. dongle() builds the device
 * offered through the UsbManager shadow, advertise() pushes scan results into the app's LE scan
 * callbacks, and uart() gives the GATT shadow a service to discover. Helpers such as click,
 * waitFor and shown come from the statically imported Steps or from AppTestBase.
 */
package landezo.matrixtelematics.com.matrixfleet.finder;

import static landezo.matrixtelematics.com.matrixfleet.finder.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsbRequest;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment;
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder.VehicleFinderFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment;

/** The USB radio finder and the Bluetooth beacon finder, with the dongle and the beacon answering through the host. */
@Config(shadows = FinderTest.Dongle.class)
public class FinderTest extends AppTestBase {

    /** The dongle's side of the USB host: a read request ends with the next transfer the dongle sends (a short transfer). */
    @Implements(UsbRequest.class)
    public static class Dongle extends ShadowUsbRequest {
        /**
         * The queue is static and shared by every test in the run. A transfer added but never read
         * stays there and becomes the next queued read.
         */
        static final BlockingQueue<byte[]> SENT = new LinkedBlockingQueue<>();

        /**
         * take() holds the calling thread until the test adds a transfer, so a read only ends with
         * data. put copies the whole array, so a transfer larger than the buffer's remaining space
         * throws BufferOverflowException. An interrupt while waiting makes queue report failure
         * with nothing written.
         */
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            try {
                buffer.put(SENT.take());
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The dongle's dump: IMEI row, then the latitude and longitude rows (here 0000.0000 N / 00000.0000 W: no fix), RSSI. */
    static final String NO_FIX = "0 -- 0x0000 ::  33 35 36 39 33 38 30 33 35 36 34 33 38 30 36 01\n"
            + "0 -- 0x0010 ::  06 00 D5 60 DF 16 CA 30 30 30 30 2E 30 30 30 30\n"
            + "0 -- 0x0020 ::  4E 30 30 30 30 30 2E 30 30 30 30 57 30 33 32 A5\n"
            + "0 -- 0x0030 ::  A5 A5 A5 RSSI:-95 SNR:7\n";
    /** The same with a fix: 5127.2700 N, 00234.8100 W. */
    static final String FIX = NO_FIX.replace("30 30 30 30 2E 30 30 30 30\n", "35 31 32 37 2E 32 37 30 30\n")
            .replace("4E 30 30 30 30 30 2E 30 30 30 30 57", "4E 30 30 32 33 34 2E 38 31 30 30 57");

    @Test
    public void usbFinderShowsTheDonglesReadingsForTheTappedVehicleAndAUsbAttachOpensTheSelector() throws Exception {
        // The activity starts from the intent openMenu builds for the tracking menu. setup() takes
        // it through create, start and resume before the first click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, openMenu(MENU_TRACKING)).setup();
        MainActivity main = controller.get();
        click(main, R.id.btnGPSChangeGroup);
        // The group is chosen on the screen that the change-group tap started, which
        // waitForStarted picks up.
        chooseGroup(waitForStarted(main), "South Region");
        controller.pause().resume();
        // The phone's position is set before the finder opens. This latitude is what the finder's
        // getLastLocationLat still reports after the screen is left.
        phoneAt(main, 51.45, -2.59);
        item(main, R.id.recyclerGPSReportVehicles, "BS17 MNO").performClick();
        waitFor(() -> main.findViewById(R.id.txtVrn) != null);
        assertEquals("BS17 MNO", text(main, R.id.txtVrn));
        // Until a dongle reading arrives, the finder line shows no_data.
        assertEquals(main.getString(R.string.no_data), text(main, R.id.txtFinder));

        // No USB device has been added yet, so Connect can only lead to the not-connected message.
        click(main, R.id.btnConnect);
        waitForText(main, R.string.finder_device_not_connected);

        UsbDevice dongle = dongle();
        // The device is added without permission, so the next Connect has to ask for it and wait
        // for the answer sent below.
        shadowOf((UsbManager) main.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dongle, false);
        click(main, R.id.btnConnect);
        // The user allows the app to use the dongle; the system answers through the app's PendingIntent.
        PendingIntent answer = PendingIntent.getBroadcast(main, 0, new Intent("com.android.example.USB_PERMISSION")
                .setPackage(main.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // FLAG_NO_CREATE only finds a PendingIntent the app already registered and never makes
        // one, so Connect must have asked before this lookup. Sending it with the device and a
        // granted flag plays the user's yes.
        answer.send(main, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, dongle).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        waitFor(() -> main.getString(R.string.connected).equals(text(main, R.id.txtConnectionState)));

        // Each add ends exactly one queued read. The readings are fed in order and the test waits
        // for the screen after each one.
        Dongle.SENT.add(NO_FIX.getBytes());
        waitFor(() -> main.getString(R.string.no_gps).equals(text(main, R.id.txtFinder)));
        assertEquals("0.54m", text(main, R.id.txtDistance)); // 0.34558 / 4 * pi * sqrt(95 / 23.71)
        assertTrue(main.findViewById(R.id.txtDistance).isShown());
        // With a fix, the distance line hides, and the map's markers appear only after the main
        // looper is idled below.
        Dongle.SENT.add(FIX.getBytes());
        waitFor(() -> main.getString(R.string.gps).equals(text(main, R.id.txtFinder)));
        assertFalse(main.findViewById(R.id.txtDistance).isShown());
        ShadowLooper.idleMainLooper();
        assertTrue(map(main).toString().contains("markers=3")); // the phone, the finder and the vehicle's last place

        // A transfer with only the first and last row prefixes lacks the coordinate rows, so the
        // app reports a read error instead of a reading.
        Dongle.SENT.add("0 -- 0x0000 ::  33\n0 -- 0x0030 ::  A5\n".getBytes());
        waitForText(main, R.string.error_reading_from_finder);
        // After the read error, Connect disconnects and leaves the connection state at
        // disconnected.
        click(main, R.id.btnConnect);
        assertEquals(main.getString(R.string.disconnected), text(main, R.id.txtConnectionState));
        // Connecting again: one grant, one opening of the port.
        click(main, R.id.btnConnect);
        // The same PendingIntent found earlier answers the second request. The check below then
        // looks through the whole window for a streaming error.
        answer.send(main, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, dongle).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        waitFor(() -> main.getString(R.string.connected).equals(text(main, R.id.txtConnectionState)));
        ShadowLooper.idleMainLooper();
        assertNull(find(main.getWindow().getDecorView(), main.getString(R.string.error_streaming_data_usb)));
        // Connect toggles the connection off again before the finder is left.
        click(main, R.id.btnConnect);

        // Leaving the finder stops its location updates: the phone's next fix no longer reaches it.
        VehicleFinderFragment finder = (VehicleFinderFragment) shown(main);
        assertEquals(51.45, finder.getLastLocationLat(), 0);
        // Back returns to the selector. The finder object is kept so its state can still be read
        // after it is gone.
        main.onBackPressed();
        waitFor(() -> shown(main) instanceof VehicleSelectorFragment);
        // A new position arrives after leaving. Three seconds of looper time give any location
        // update the chance to be delivered; the unchanged latitude shows none reached the finder.
        phoneAt(main, 53.8, -1.55);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(51.45, finder.getLastLocationLat(), 0);

        // Plugging the dongle in starts the app on the tracking selector.
        MainActivity attached = Robolectric.buildActivity(MainActivity.class,
                new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dongle)).setup().get();
        // A fresh activity launched by the attach intent, not the running one, is the one that
        // opens on the selector.
        assertTrue(shown(attached) instanceof VehicleSelectorFragment);
        assertEquals(main.getString(R.string.finder_header), attached.getTitle().toString());
    }

    /** A CDC-ACM dongle (vendor 1240, product 61458): a control interface and a data interface with bulk in and out. */
    static UsbDevice dongle() {
        // Interface 0 is of the communication class with one interrupt endpoint. Interface 1 is of
        // the data class.
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        // 0x81 has the USB direction bit set and 0x02 does not, so the data interface has one
        // 64-byte bulk endpoint in and one out.
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cdc", 0, 50);
        configuration.setInterfaces(new Parcelable[]{control, data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 1240, 61458, UsbConstants.USB_CLASS_COMM, 0, 0, "Finder", "Finder", "1.0",
                new UsbConfiguration[]{configuration}, "F1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    @Test
    public void beaconFinderAveragesTheBeaconsSignalAgainstTheThresholdThenConnectsBuzzesAndOpensTheGallery() {
        MainActivity main = openBeaconFinder();
        assertEquals(main.getString(R.string.stop), text(main, R.id.txtToggleSearch)); // scanning once location is allowed
        BluetoothFinderFragment finder = (BluetoothFinderFragment) shown(main);
        // The marker is only set once the vehicle's last place comes back from the server, so the
        // test waits for it before reading its position.
        waitFor(() -> finder.getMarker() != null);
        assertEquals(new LatLng(51.46, -2.58), finder.getMarker().getPosition()); // the vehicle's last place, from the server
        String imei = BEACON_IMEI;
        assertEquals(main.getString(R.string.beacon_search, imei), text(main, R.id.txtTitle));

        BluetoothDevice beacon = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:10:06");
        shadowOf(beacon).setName("MX-" + imei);
        // The other device has the same MX- naming with a different IMEI. Advertising it at a
        // strong -40 still leaves the range empty, so only the searched IMEI's beacon counts.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:10:01");
        shadowOf(other).setName("MX-356938035643801");
        advertise(other, -40);
        assertEquals("", text(main, R.id.txtRange));

        // Each reading: the average of the last three against the threshold; the colour turns on the second reading in a row.
        String near = main.getString(R.string.beacon_distance_2), far = main.getString(R.string.beacon_distance_3);
        int green = BluetoothFinderFragment.ProgressColour.COLOUR_POSITIVE, red = BluetoothFinderFragment.ProgressColour.COLOUR_NEGATIVE;
        // Rows of one element type a new threshold, -90, instead of advertising. Worked through:
        // after -90 and -95, a -80 makes the last three average -88.3. That is above the typed
        // -90, so the reading is near, but the colour stays red as the first near in a row. The
        // next -80 averages -85 and turns it green.
        Object[][] readings = {{-70, near, green}, {-90, far, green}, {-95, far, red}, {"-90"}, {-80, near, red}, {-80, near, green}};
        for (Object[] reading : readings) {
            if (reading.length == 1) {
                type(main, R.id.txtTmp, (String) reading[0]);
                continue;
            }
            advertise(beacon, (Integer) reading[0]);
            // The rssi prefix in each message names the reading that failed.
            assertEquals("rssi " + reading[0], reading[1], text(main, R.id.txtRange));
            assertEquals("rssi " + reading[0], reading[2], finder.getAnimatingColour());
        }

        click(main, R.id.btnConnect);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.beacon_connecting, imei), text(main, R.id.txtTitle));
        // The Connect tap created the GATT client; the shadow records it on the device, so the
        // first entry is the app's connection.
        BluetoothGatt gatt = shadowOf(beacon).getBluetoothGatts().get(0);
        // The service is added before the connection is reported, so it is already there when the
        // app looks for services after connecting.
        shadowOf(gatt).addDiscoverableService(uart());
        shadowOf(beacon).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.beacon_connected, imei), text(main, R.id.txtTitle));
        int[] buttons = {R.id.btnBuzzOn, R.id.btnBuzzOff, R.id.btnDigiOn, R.id.btnDigiOff};
        String[] commands = {"BUZZ_ON 120", "BUZZ_OFF", "DIGI_ON 120", "DIGI_OFF"};
        // getLatestWrittenBytes holds only the last write, so each command is checked right after
        // its own tap.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(commands[i], new String(shadowOf(gatt).getLatestWrittenBytes()));
        }
        click(main, R.id.btnDisconnect);
        ShadowLooper.idleMainLooper();
        // Disconnect closes the GATT, returns the title to searching and hides the command
        // buttons.
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(main.getString(R.string.beacon_search, imei), text(main, R.id.txtTitle));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnBuzzOn).getVisibility());

        click(main, R.id.btnGallery);
        assertTrue(shown(main) instanceof BeaconGalleryFragment);
        assertFalse(main.findViewById(R.id.btnFinish).isShown()); // Finish belongs to the registration
    }

    /** The Bluetooth stack reports an advertisement of the device to the app's running LE scans. */
    static void advertise(BluetoothDevice device, int rssi) {
        // Every callback registered on the default adapter's LE scanner gets the result, so with
        // no scan running nothing is delivered. Idling the main looper lets the posted UI updates
        // run before the caller reads the screen.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The beacon's Nordic UART service: RX written by the app, TX notified (with its configuration descriptor). */
    static BluetoothGattService uart() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), 0);
        // RX must accept writes for the button commands. TX only notifies, and its descriptor
        // allows writes so that notifications can be switched on.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        return service;
    }
}
