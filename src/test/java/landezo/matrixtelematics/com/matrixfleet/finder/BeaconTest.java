/*
 * Drives the beacon finder's registration wizard, the vehicle photo gallery and the image viewer
 * under Robolectric. Steps supplies the navigation helpers, and the backend object holds vehicles
 * and images as JSON records. The Places shadow replaces geocoding, so address searches resolve
 * against a list the test sets. Each test acts through clicks, dialog buttons and results handed
 * back for started intents, then waits for the screen or the backend records to change. slots and
 * images turn that state into short strings, so a single comparison covers a whole gallery.
 */
package landezo.matrixtelematics.com.matrixfleet.finder;

import static landezo.matrixtelematics.com.matrixfleet.finder.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerFragment;

/** Beacon registration, the photo gallery of a vehicle and the image viewer, against the backend stand-in. */
@Config(shadows = BeaconTest.Places.class)
public class BeaconTest extends AppTestBase {

    /** The host's geocoding service: finds the addresses whose first line holds the query. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static so that a test can set it before the activity searches. It starts empty, so
         * searches find nothing until a test fills it.
         */
        static List<Address> known = List.of();

        /**
         * Answers at once and ignores the bounding box. It keeps the known addresses whose first
         * line contains the query, up to max, and always calls the listener, passing an empty list
         * when nothing matches, as a search for Nowhere does.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double south, double west, double north, double east,
                Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : known) if (found.size() < max && a.getAddressLine(0).contains(name)) found.add(a);
            listener.onGeocode(found);
        }
    }

    @Test
    public void registrationSendsTheNameAddressAndPinnedPlaceThenOpensTheGalleryWithFinish() {
        Address square = new Address(Locale.UK);
        square.setFeatureName("Queen Square");
        square.setPostalCode("BS1 4LH");
        square.setCountryName("United Kingdom");
        square.setAddressLine(0, "Queen Square, Bristol BS1 4LH, United Kingdom");
        square.setLatitude(51.4556);
        square.setLongitude(-2.5937);
        Places.known = List.of(square);
        LiveLocationMapActivity map = openBeaconMap();
        shadowOf(map).clickMenuItem(R.id.action_add_beacon);
        // The phone is placed away from the address, so the coordinates sent later show whether
        // the pin or the phone's position was used.
        phoneAt(map, 51.449, -2.581);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(map)).setup().get();

        // Next with an empty name shows the name error.
        click(main, R.id.btnNext);
        waitForText(main, R.string.beacon_name_error);
        type(main, R.id.txtBeaconName, "Trailer beacon");
        click(main, R.id.btnNext);
        // The address step has begun once its search field exists.
        waitFor(() -> main.findViewById(R.id.txtSearch) != null);
        type(main, R.id.txtSearch, "Nowhere");
        click(main, R.id.btnSearch);
        // A search that found nothing leaves no valid address, so Next is refused.
        click(main, R.id.btnNext);
        waitForText(main, R.string.address_not_valid);
        type(main, R.id.txtSearch, "Queen Square");
        click(main, R.id.btnSearch);
        // The Address sets no locality, so the town shown here can only come from the address
        // line.
        assertEquals("Queen Square|Bristol|United Kingdom|BS1 4LH", text(main, R.id.txtStreet) + "|" + text(main, R.id.txtTown)
                + "|" + text(main, R.id.txtCountry) + "|" + text(main, R.id.txtPostCode));
        click(main, R.id.btnNext);
        waitFor(() -> main.findViewById(R.id.btnCenterOnAddress) != null);

        // The server refuses (no such service), then takes the details: the pin is on the address, not where the phone is.
        JsonArray vehicles = backend.list("vehicles");
        JsonObject beacon = backend.find("vehicles", "ID", 1006);
        // Removing vehicle 1006 from the backend's list makes the details request fail; the same
        // object goes back before the retry.
        vehicles.remove(beacon);
        click(main, R.id.btnNext);
        waitForText(main, R.string.beacon_details_error);
        vehicles.add(beacon);
        click(main, R.id.btnNext);
        waitFor(() -> main.findViewById(R.id.btnFinish) != null && main.findViewById(R.id.btnFinish).isShown());
        // The accepted request's values are read back from that same vehicle record.
        assertEquals("Trailer beacon|51.4556|-2.5937|Queen Square|Bristol|United Kingdom|BS1 4LH", fields(beacon,
                "Registration", "GPSLatitude", "GPSLongitude", "Street", "Town", "Country", "Postcode"));

        // Back to the map: a tap moves the pin, and Next sends that place.
        click(main, R.id.btnPrevious);
        waitFor(() -> main.findViewById(R.id.btnCenterOnAddress) != null);
        // Takes the map's private mapClickListener by reflection and calls it directly, as a tap
        // on the map would.
        GoogleMap.OnMapClickListener tap = ReflectionHelpers.getField(map(main), "mapClickListener");
        tap.onMapClick(new LatLng(51.4551, -2.5931));
        click(main, R.id.btnNext);
        waitFor(() -> main.findViewById(R.id.btnFinish) != null && main.findViewById(R.id.btnFinish).isShown());
        assertEquals("51.4551|-2.5931", fields(beacon, "GPSLatitude", "GPSLongitude"));
        click(main, R.id.btnFinish);
        assertTrue(main.isFinishing());
    }

    /**
     * Joins the string values of the named properties with a bar, in the given order. Gson's get
     * returns null for a missing property, so getAsString then throws.
     */
    static String fields(JsonObject object, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) out.append(out.length() > 0 ? "|" : "").append(object.get(name).getAsString());
        return out.toString();
    }

    @Test
    public void galleryAddsReplacesAndDeletesPhotosInItsTenSlots() throws Exception {
        MainActivity main = openBeaconFinder();
        click(main, R.id.btnGallery);
        // Three pictures, the add slot, then six empty slots. The server holds indexes 0, 2 and 9,
        // so slots follow index order, not the index itself.
        waitFor(() -> "PPPAEEEEEE".equals(slots(main)));
        assertEquals("{0=1, 2=2, 9=4}", images().toString());

        // The add slot takes the index after the picture before it: 10 here, which the server refuses; the gallery
        // shows what the server holds.
        backend.log.clear();
        item(main, R.id.recyclerPictures, 3).performClick();
        pickFromGallery(main);
        waitFor(() -> backend.log.contains("GET /api/SocialDriver/Service/1006/ExtendedServiceImage"));
        assertTrue(backend.log.contains("POST /api/SocialDriver/ExtendedServiceImage"));
        assertEquals("PPPAEEEEEE", slots(main));
        assertEquals("{0=1, 2=2, 9=4}", images().toString());

        // Slot 2 holds the picture at index 9. The dialog's delete option and then the confirm
        // button remove it, and the add slot moves up.
        item(main, R.id.recyclerPictures, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.containerDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "PPAEEEEEEE".equals(slots(main)));
        assertEquals("{0=1, 2=2}", images().toString());

        // Slot 2 is now the add slot, and the picture before it has index 2, so the new photo is
        // stored at index 3.
        item(main, R.id.recyclerPictures, 2).performClick();
        pickFromGallery(main);
        waitFor(() -> "PPPAEEEEEE".equals(slots(main)));
        assertEquals("[0, 2, 3]", images().keySet().toString());
        assertEquals(8, image(images().get(3)).getWidth()); // the picked 8x8 photo

        // Replacing the first photo with the camera's, once the camera is allowed.
        item(main, R.id.recyclerPictures, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.constraintCamera).performClick();
        allow(main);
        // The camera intent is captured, not run. The test writes a photo where EXTRA_OUTPUT
        // points, under the app-named folder in external Pictures, then returns OK as a camera app
        // would.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), main.getString(R.string.app_name)),
                output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(Color.BLUE));
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Replacing a photo keeps index 0 but gives it a new image id, so the test waits for the
        // id to change from 1.
        waitFor(() -> images().get(0) != 1);
        assertEquals("[0, 2, 3]", images().keySet().toString());
        assertEquals(8, image(images().get(0)).getWidth());
        waitFor(() -> "PPPAEEEEEE".equals(slots(main)));
    }

    /** The user picks a photo in the gallery app from the options dialog; it answers with the photo's content URI. */
    void pickFromGallery(MainActivity main) {
        ShadowDialog.getLatestDialog().findViewById(R.id.constraintGallery).performClick();
        // Checks that the pick is an ACTION_PICK started for a result, registers JPEG bytes for
        // the content URI with the shadow resolver, then returns that URI.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://photos.example/picked/1");
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(Color.RED)));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * Encodes an 8x8 bitmap of one colour as a JPEG at quality 100, so uploaded photos can be told
     * apart by width from the server's 1x1 image.
     */
    static byte[] jpeg(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The gallery's slots: P picture, A add, E empty. */
    static String slots(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerPictures);
        StringBuilder out = new StringBuilder();
        // Maps each item's view type to a letter by its position in PAE: 0 is picture, 1 is add, 2
        // is empty. A missing list gives an empty string, so the waits keep polling.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) out.append("PAE".charAt(list.getAdapter().getItemViewType(i)));
        return out.toString();
    }

    /** The beacon's images the server holds: index to image id. */
    TreeMap<Integer, Integer> images() {
        // A TreeMap keeps the indexes sorted, so toString gives a stable order such as {0=1, 2=2}.
        TreeMap<Integer, Integer> images = new TreeMap<>();
        for (JsonElement e : backend.list("extendedServiceImages")) {
            JsonObject image = e.getAsJsonObject();
            if (image.get("ServiceId").getAsInt() == 1006) images.put(image.get("Index").getAsInt(), image.get("Id").getAsInt());
        }
        return images;
    }

    Bitmap image(int id) {
        // ImageData holds Base64 text; the MIME decoder also accepts line breaks inside it.
        byte[] data = java.util.Base64.getMimeDecoder().decode(backend.find("extendedServiceImages", "Id", id).get("ImageData").getAsString());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Test
    public void imageViewerSharesThePhoto() throws Exception {
        MainActivity main = openBeaconFinder();
        click(main, R.id.btnGallery);
        item(main, R.id.recyclerPictures, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.containerViewPictures).performClick();
        assertTrue(shown(main) instanceof ImageViewerFragment);
        assertEquals(main.getString(R.string.image_viewer), main.getTitle().toString());

        // Grants the camera permission before the picture is clicked to share it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.imgPicture);
        allow(main);
        // The one-element array lets the polling lambda keep each started intent. Polling passes
        // over anything started before the chooser.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // The chooser carries the send intent in EXTRA_INTENT. The shared URI names to-share.jpg,
        // and the test checks it by decoding that file from external Pictures.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://landezo.matrixtelematics.com.matrixfleet/external_files/Pictures/to-share.jpg", shared.toString());
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.jpg");
        assertEquals(1, BitmapFactory.decodeFile(file.getPath()).getWidth()); // the 1x1 photo the server holds
    }
}
