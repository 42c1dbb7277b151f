/*
 * Tests the live location list and map screens and also holds the navigation and view helpers that
 * the other journey tests import statically. openLiveList signs in, opens Live location from the
 * fleet menu and picks a group, and each later screen is built from the intent the previous one
 * started. row and holds search a RecyclerView's laid-out children for a TextView with exact text,
 * map waits for a fragment's GoogleMap, and field reads private fields where the map gives no
 * getter. The test backend's JSON is edited before or between steps to drive the error paths.
 */
package landezo.matrixtelematics.com.matrixfleet.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment;

public class LiveLocationTest extends AppTestBase {

    @Test
    public void liveListShowsTheGroupsVehiclesFiltersThemOpensTheCheckedOnesOnTheMapAndChangesGroup() {
        // The controller is kept so the activity can be paused and resumed later, which reloads it
        // after a group change.
        ActivityController<LiveLocationActivity> controller = openLiveList();
        LiveLocationActivity live = controller.get();
        assertEquals("North Region", text(live.findViewById(android.R.id.content), R.id.txtGPSGroupName));
        RecyclerView list = live.findViewById(R.id.recyclerVehicles);
        View first = row(list, "LS19 ABC");
        // North Region has four vehicles; the count is read only after LS19 ABC's row appeared, so
        // loading is over.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Wellington Street, Leeds", text(first, R.id.txtLocation));
        assertEquals("48 mph", text(first, R.id.txtSpeed));
        assertEquals("Trailer 7", text(first, R.id.txtAsset));

        Menu menu = ((Toolbar) live.findViewById(R.id.toolbar)).getMenu();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // setQuery with submit false still filters as typed; the match here leaves only YO18 GHI.
        search.setQuery("york", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, "YO18 GHI"));
        // The next poll, 30 s on, keeps the search.
        int asked = backend.log.size();
        // Advancing the looper 30 s fires the poll; the backend log growing shows the request
        // really went out.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(() -> backend.log.size() > asked);
        // A second of real time lets the polled response reach the list; a count still at 1 shows
        // the refresh kept the query.
        long shown = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > shown);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the query restores the full list before select mode is tried.
        search.setQuery("", false);

        // In select mode the change-group button is hidden and row taps check vehicles instead of
        // opening a map.
        menu.performIdentifierAction(R.id.action_select_vehicles, 0);
        assertEquals(View.GONE, live.findViewById(R.id.btnChangeGroup).getVisibility());
        row(list, "LS19 ABC").performClick();
        row(list, "LS20 DEF").performClick();
        click(live, R.id.btnViewOnMap);
        // LS19 ABC, 1001, was tapped first, yet the extra lists LS20 DEF's 1002 ahead of it.
        assertEquals(Arrays.asList(1002, 1001), waitForStarted(live).getIntegerArrayListExtra("vehicleIdsKey"));

        // Toggling the action again leaves select mode, which brings the change-group button back.
        menu.performIdentifierAction(R.id.action_select_vehicles, 0);
        click(live, R.id.btnChangeGroup);
        chooseGroup(live, "South Region");
        // chooseGroup returns once the group list finishes; pause and resume then make the live
        // list load South Region.
        controller.pause().resume();
        row(list, "BS21 PQR");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("South Region", text(live.findViewById(android.R.id.content), R.id.txtGPSGroupName));
    }

    @Test
    public void liveMapShowsTheVehiclesWithTheirInfoLayersAndSavesThemAsFavourite() {
        // LocationAccuracy on vehicle 1001 gives its marker an accuracy circle of that radius in
        // metres; the other vehicle has none, so exactly one circle.
        backend.find("vehicles", "ID", 1001).addProperty("LocationAccuracy", 25);
        LiveLocationActivity live = openLiveList().get();
        RecyclerView list = live.findViewById(R.id.recyclerVehicles);
        ((Toolbar) live.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_select_vehicles, 0);
        row(list, "LS19 ABC").performClick();
        row(list, "LS20 DEF").performClick();
        click(live, R.id.btnViewOnMap);
        LiveLocationMapActivity map = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live)).setup().get();

        GoogleMap googleMap = map(map, R.id.map);
        List<Marker> markers = field(googleMap, "markers");
        waitFor(() -> markers.size() == 2);
        // The second marker is LS19 ABC's, the same place its id 1001 takes in the intent extra.
        Marker ls19 = markers.get(1);
        assertEquals(53.7997, ls19.getPosition().latitude, 1e-9);
        assertEquals(-1.5492, ls19.getPosition().longitude, 1e-9);
        assertEquals(53.795, markers.get(0).getPosition().latitude, 1e-9);
        List<Circle> circles = field(googleMap, "circles");
        assertEquals(1, circles.size());
        // Typed as Double so the three-argument double overload of assertEquals applies.
        assertEquals(25.0, LiveLocationTest.<Double>field(circles.get(0), "radius"), 0);
        View window = ((GoogleMap.InfoWindowAdapter) field(googleMap, "infoWindowAdapter")).getInfoWindow(ls19);
        assertEquals("LS19 ABC", text(window, R.id.txtLiveLocationMarkerVrn));
        assertEquals("48 mph", text(window, R.id.txtLiveLocationMarkerSpeed));
        assertEquals("Wellington Street", text(window, R.id.txtLiveLocationMarkerLocation));
        ((GoogleMap.OnInfoWindowClickListener) field(googleMap, "infoWindowClickListener")).onInfoWindowClick(ls19);
        Intent streetView = waitForStarted(map);
        assertEquals("google.streetview:cbll=53.7997,-1.5492", streetView.getDataString());
        assertEquals("com.google.android.apps.maps", streetView.getPackage());

        click(map, R.id.fabMapLayers);
        PopupWindow layers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layers.getContentView().findViewById(R.id.btnMapLayers2).performClick());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());

        Menu menu = ((Toolbar) map.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_favourite, 0);
        Dialog favourite = ShadowDialog.getLatestDialog();
        // Saving with an empty name keeps the dialog open and toasts the validation message.
        assertTrue(favourite.findViewById(R.id.btnSaveFavouriteName).performClick());
        assertEquals(map.getString(R.string.please_enter_a_valid_favourite_name), waitForToast());
        ((TextView) favourite.findViewById(R.id.txtFavouriteName)).setText("Leeds pair");
        assertTrue(favourite.findViewById(R.id.btnSaveFavouriteName).performClick());
        // A valid name closes the dialog once saving is done; only then is Realm queried.
        waitFor(() -> !favourite.isShowing());
        FavouriteVehicle saved = Realm.getDefaultInstance().where(FavouriteVehicle.class).equalTo("name", "Leeds pair").findFirst();
        assertEquals("reportTypeLiveLocation", saved.getReportType());
        // The favourite keeps the map's vehicle order, 1002 then 1001, under the live-location
        // report type.
        assertEquals(Arrays.asList(1002, 1001), new ArrayList<>(saved.getVehicleIds()));

        // The reports button passes the same ids inside the ReportMenu bundle.
        click(map, R.id.btnMapReports);
        Intent reports = waitForStarted(map);
        assertEquals(ReportingMenuActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals(Arrays.asList(1002, 1001), reports.getBundleExtra("ReportMenu").getIntegerArrayList("ReportMenuVehicles"));
    }

    @Test
    public void oneVehiclesMapPutsItIntoRecoveryAndABeaconsMapHandsOnToTheBeaconScreens() {
        // Vehicle 1003's DeviceType is changed before the list loads, so the value is in the data
        // the screens fetch; the beacon steps below rely on it.
        backend.find("vehicles", "ID", 1003).addProperty("DeviceType", 95);
        ActivityController<LiveLocationActivity> live = openLiveList();
        RecyclerView list = live.get().findViewById(R.id.recyclerVehicles);
        // Outside select mode a single tap opens YO18 GHI's map directly.
        row(list, "YO18 GHI").performClick();
        LiveLocationMapActivity map = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live.get())).setup().get();
        View recovery = map.findViewById(R.id.btnRecovery);
        // The recovery button shows only once the map's data has arrived, hence the wait.
        waitFor(() -> recovery.getVisibility() == View.VISIBLE);
        // Sends a press and never a release; idling the main looper 3.5 s lets the held press run
        // its delayed action and show the confirmation AlertDialog.
        recovery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sets Recovering on vehicle 1004 in the backend; the wait polls the backend
        // JSON itself.
        waitFor(() -> backend.find("vehicles", "ID", 1004).get("Recovering").getAsBoolean());
        live.pause().resume();
        // After the list reloads, YO18 GHI's row is drawn without a txtLocation view.
        waitFor(() -> row(list, "YO18 GHI").findViewById(R.id.txtLocation) == null);

        // LS68 JKL's map labels its reports button with search_for_device once its data has
        // loaded.
        row(list, "LS68 JKL").performClick();
        LiveLocationMapActivity beacon = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live.get())).setup().get();
        waitFor(() -> beacon.getString(R.string.search_for_device).equals(text(beacon.findViewById(android.R.id.content), R.id.btnMapReports)));
        ((Toolbar) beacon.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_beacon, 0);
        Intent registration = waitForStarted(beacon);
        // The add-beacon action starts the next screen with registration instructions, the
        // vehicle's service id and its IMEI as extras.
        assertEquals("BLUETOOTH_REGISTRATION", registration.getStringExtra("NAV_INSTRUCTIONS"));
        assertEquals(1003, registration.getIntExtra("SERVICE_ID", 0));
        assertEquals("356938035643803", registration.getStringExtra("IMEI"));
        click(beacon, R.id.btnMapReports);
        Dialog scan = ShadowDialog.getLatestDialog();
        ((TextView) scan.findViewById(R.id.txtForegroundSearch)).setText("8");
        assertTrue(scan.findViewById(R.id.btnContinue).performClick());
        Intent finder = waitForStarted(beacon);
        assertEquals("BLUETOOTH_FINDER", finder.getStringExtra("NAV_INSTRUCTIONS"));
        assertEquals(8, finder.getIntExtra("BLE_SCAN_PERIOD", 0));
        assertEquals(-1, finder.getIntExtra("BLE_SCAN_DOWN_PERIOD", 0));
    }

    @Test
    public void theBeaconFinderFollowsThePhonesPositionFromTheLocationProvider() {
        // Permissions are granted and a first fix simulated before any screen opens, so a position
        // is already there when the finder asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location(53.80, -1.55));
        backend.find("vehicles", "ID", 1003).addProperty("DeviceType", 95);
        LiveLocationActivity live = openLiveList().get();
        row(live.findViewById(R.id.recyclerVehicles), "LS68 JKL").performClick();
        LiveLocationMapActivity beacon = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live)).setup().get();
        waitFor(() -> beacon.getString(R.string.search_for_device).equals(text(beacon.findViewById(android.R.id.content), R.id.btnMapReports)));
        click(beacon, R.id.btnMapReports);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(beacon)).setup().get();
        // A one-element array so the lambda can store the fragment it finds.
        BluetoothFinderFragment[] finder = new BluetoothFinderFragment[1];
        // Waits until MainActivity holds a BluetoothFinderFragment and that fragment has placed
        // the user's marker.
        waitFor(() -> (finder[0] = (BluetoothFinderFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BluetoothFinderFragment).findFirst().orElse(null)) != null && finder[0].getUserMarker() != null);
        assertEquals(53.80, finder[0].getUserMarker().getPosition().latitude, 1e-9);

        // A new fix 0.01° further north; after a second of looper time the marker must follow it.
        shadowOf(locations).simulateLocation(location(53.81, -1.56));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> finder[0].getUserMarker().getPosition().latitude == 53.81);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, as each simulated fix is.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aFailedRecoveryAndAFailedVehicleRefreshAreToldToTheUser() {
        ActivityController<LiveLocationActivity> live = openLiveList();
        row(live.get().findViewById(R.id.recyclerVehicles), "YO18 GHI").performClick();
        LiveLocationMapActivity map = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live.get())).setup().get();
        View recovery = map.findViewById(R.id.btnRecovery);
        waitFor(() -> recovery.getVisibility() == View.VISIBLE);
        // Vehicle 1004 is removed after the button shows but before confirming, so the recovery
        // request fails and the map toasts unable_to_enter_recovery.
        backend.list("vehicles").remove(backend.find("vehicles", "ID", 1004));
        recovery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(map.getString(R.string.unable_to_enter_recovery), waitForToast());

        // Reset so waitForToast cannot return the earlier recovery toast.
        ShadowToast.reset();
        // Without group 10 in the backend, a new map activity built from the same intent fails its
        // vehicles fetch and toasts the error.
        backend.list("groups").remove(backend.find("groups", "ID", 10));
        Robolectric.buildActivity(LiveLocationMapActivity.class, map.getIntent()).setup();
        assertEquals(map.getString(R.string.error_getting_vehicles_message), waitForToast());
    }

    // ---- the way the app gets there

    /** Signs in, opens Live location from the fleet menu and picks North Region in the group list it opens. */
    static ActivityController<LiveLocationActivity> openLiveList() {
        // Signs in as the manager, builds the fleet menu from the resulting intent and taps the
        // Live location row by its title.
        FleetMenuActivity menu = Robolectric.buildActivity(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD)).setup().get();
        row(menu.findViewById(R.id.recyclerMenu), menu.getString(R.string.live_location_menu_title)).performClick();
        ActivityController<LiveLocationActivity> live = Robolectric.buildActivity(LiveLocationActivity.class, waitForStarted(menu)).setup();
        chooseGroup(live.get(), "North Region");
        // Pause and resume make the list show the chosen group's vehicles before any caller looks
        // at it.
        return live.pause().resume();
    }

    /** Picks the group in the group list the activity has just opened. */
    static void chooseGroup(Activity caller, String group) {
        // The group list must be the activity the caller started last; the row's arrow is what
        // picks a group.
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, waitForStarted(caller)).setup().get();
        row(groups.findViewById(R.id.groups_recycler), group).findViewById(R.id.imgBtnListItemArrow).performClick();
        // The group list finishing is the point at which the choice has been handed back.
        waitFor(groups::isFinishing);
    }

    // ---- helpers

    /** The list's row showing the text, once the list holds it. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // Each poll measures and lays the list out at 1080 by 1920 so adapter changes become child
        // views to search. Only children on that one screen are searched, so a row further down is
        // never found by this helper; the first child holding the text wins.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (holds(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean holds(View view, String text) {
        // Depth-first: true as soon as any TextView under the view shows exactly the text;
        // contentEquals compares characters even when the text is a spanned CharSequence.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView and NullPointerException when
        // the id is not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static GoogleMap map(FragmentActivity activity, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** A stand-in map's state the real API gives no getter for (its markers, circles, camera, adapters). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Looks only at fields declared by the object's own class, not inherited ones; a wrong
            // name fails the test with an AssertionError. The cast is unchecked, so a wrong T
            // fails only where the caller uses the value.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
