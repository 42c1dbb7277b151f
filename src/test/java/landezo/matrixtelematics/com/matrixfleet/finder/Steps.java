package landezo.matrixtelematics.com.matrixfleet.finder;

import static landezo.matrixtelematics.com.matrixfleet.AppTestBase.click;
import static landezo.matrixtelematics.com.matrixfleet.AppTestBase.waitFor;
import static landezo.matrixtelematics.com.matrixfleet.AppTestBase.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;

/** The steps of the finder area's journeys, from sign-in, that its tests share. */
final class Steps {
    /**
     * Adapter positions in the manager's fleet menu, in the order FleetMenuTest checks: Live
     * Location first, Tracking sixth.
     */
    static final int MENU_LIVE_LOCATION = 0, MENU_TRACKING = 5;
    static final String BEACON = "BS21 PQR", BEACON_IMEI = "356938035643806";

    /** Signs the manager in and taps the fleet menu entry at this position; returns the intent it starts. */
    static Intent openMenu(int position) {
        // Robolectric creates no manifest providers; Picasso's gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test has its own storage folders; FileProvider keeps the first ones it saw.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        FleetMenuActivity menu = Robolectric.buildActivity(FleetMenuActivity.class,
                AppTestBase.signIn(AppTestBase.MANAGER, AppTestBase.MANAGER_PASSWORD)).setup().get();
        item(menu, R.id.recyclerMenu, position).performClick();
        return waitForStarted(menu);
    }

    /** Picks the group in the group list the screen started and waits for the list to close. */
    static void chooseGroup(Intent groupList, String name) {
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, groupList).setup().get();
        // A one-element array lets the lambda hand back the view it found, since lambdas capture
        // only effectively final locals.
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(groups.getWindow().getDecorView(), name)) != null);
        while (row[0].findViewById(R.id.imgBtnListItemArrow) == null) row[0] = (View) row[0].getParent();
        // Tapping the arrow picks the group; tapping the row itself only expands or collapses it.
        row[0].findViewById(R.id.imgBtnListItemArrow).performClick();
        // Return only once the group list has finished, so the caller sees the choice.
        waitFor(groups::isFinishing);
    }

    /** Live Location, the South Region group, then the beacon vehicle's map. */
    static LiveLocationMapActivity openBeaconMap() {
        ActivityController<LiveLocationActivity> live = Robolectric.buildActivity(LiveLocationActivity.class,
                openMenu(MENU_LIVE_LOCATION)).setup();
        chooseGroup(waitForStarted(live.get()), "South Region");
        // Bring the live screen back, as on returning from the group list, so it picks up the
        // chosen group.
        live.pause().resume();
        item(live.get(), R.id.recyclerVehicles, BEACON).performClick();
        // Robolectric does not launch started activities itself, so the map is built from the
        // intent the row tap started.
        LiveLocationMapActivity map = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live.get())).setup().get();
        // Wait until the reports button reads "Search for device", the state openBeaconFinder taps
        // next.
        waitFor(() -> map.getString(R.string.search_for_device).equals(text(map, R.id.btnMapReports)));
        return map;
    }

    /** The beacon's map, "Search for device", Continue in the scan dialog: the BLE finder, Bluetooth on. */
    static MainActivity openBeaconFinder() {
        LiveLocationMapActivity map = openBeaconMap();
        click(map, R.id.btnMapReports);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        // Set before the finder screen is created, so that screen finds Bluetooth already on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(map)).setup().get();
        allow(main); // location, which the scan needs: the finder asks at once
        return main;
    }

    /** Location allowed, and the phone's fix. */
    static void phoneAt(Activity activity, double lat, double lng) {
        // Grant both location permissions first, so the screen may read the simulated fix.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The user allows what the screen asks for: the permission screen answers the request it was started for. */
    static void allow(Activity activity) {
        // Waits for the permission request itself, not just any started activity; peeking leaves
        // it queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null && PackageManager.ACTION_REQUEST_PERMISSIONS
                .equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
        // Taking the request off the queue means a later waitForStarted does not return it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every name
        // reads as granted.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]));
        // Let the result callback run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    static Fragment shown(MainActivity main) {
        // Idle first so pending fragment transactions commit before the lookup.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
    }

    static GoogleMap map(Activity activity) {
        // getMapAsync calls back later; the array carries the map out of the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The list's row at this adapter position, once it is bound. */
    static View item(Activity activity, int listId, int position) {
        RecyclerView[] list = new RecyclerView[1];
        // Wait until the list exists, has an adapter and holds more than position rows; otherwise
        // no holder could ever appear.
        waitFor(() -> (list[0] = activity.findViewById(listId)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() > position);
        // Only laid-out rows have view holders, so scroll the position into view first.
        list[0].scrollToPosition(position);
        View[] row = new View[1];
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list[0].findViewHolderForAdapterPosition(position);
            return holder != null && (row[0] = holder.itemView) != null;
        });
        return row[0];
    }

    /** The list's row showing this text. */
    static View item(Activity activity, int listId, String text) {
        // No upper bound: it stops only at a match, and past the last row it waits in item for a
        // position the list does not have.
        for (int i = 0; ; i++) {
            View row = item(activity, listId, i);
            if (find(row, text) != null) return row;
        }
    }

    static View find(View view, String text) {
        // Matches the whole text of a shown view only; contentEquals because getText returns a
        // CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        // Depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the screen shows this text (a label, a snackbar). */
    static void waitForText(Activity activity, int stringId) {
        waitFor(() -> find(activity.getWindow().getDecorView(), activity.getString(stringId)) != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Steps() {}
}
