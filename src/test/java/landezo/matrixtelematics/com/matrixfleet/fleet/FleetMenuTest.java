/*
 * Tests the fleet menu's journeys as a signed-in manager: which entries it lists and where each
 * leads, push-token registration, the sign-out redirect, the config group tree and the favourites
 * screen. Robolectric does not start the next screen on its own, so each test builds the next
 * activity from the intent the previous one started. The tests share state through the default
 * Realm (user, session, favourites) and through the backend's stored records, which some tests
 * change before the screen reads them. Waiting is done with FleetTestBase's settle, which runs the
 * main looper on until a condition holds.
 */
package landezo.matrixtelematics.com.matrixfleet.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FavouriteActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SettingsActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SignInActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleSelectActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.NotificationIdService;

/**
 * Each test starts from menu(), which signs the manager in, so the backend and Realm hold that
 * user's data before any screen opens.
 */
public class FleetMenuTest extends FleetTestBase {

    /**
     * Menu titles in the order the rows must appear; the loops below use the same indexes, so
     * index 5 is the tracking entry.
     */
    private static final int[] TITLES = {R.string.live_location_menu_title, R.string.reporting_menu_title,
            R.string.config_menu_title, R.string.favorites_menu_title, R.string.inbox_menu_title, R.string.tracking_title};

    @Test
    public void menuListsThePermittedEntriesOpensTheirScreensAndRegistersThePushToken() {
        FleetMenuActivity menu = menu();
        // texts waits until the adapter holds exactly six rows, so one entry more or fewer keeps
        // the wait from ending.
        List<String> titles = texts(menu, R.id.recyclerMenu, R.id.txtMenuTitle, 6);
        for (int i = 0; i < TITLES.length; i++) assertEquals(menu.getString(TITLES[i]), titles.get(i));

        // Matched to TITLES by index; inbox and tracking both open MainActivity and are told apart
        // only by the NAV_INSTRUCTIONS extra.
        Class<?>[] screens = {LiveLocationActivity.class, ReportingMenuActivity.class, VehicleSelectActivity.class,
                FavouriteActivity.class, MainActivity.class, MainActivity.class};
        for (int i = 0; i < TITLES.length; i++) {
            // Every pass taps the same menu, and waitForStarted hands back the intent this tap
            // started, so each index checks its own screen.
            Intent next = open(menu, R.id.recyclerMenu, TITLES[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the tracking entry carries the extra; every other entry must start its screen
            // without it.
            assertEquals(i == 5 ? "VEHICLE_SELECTOR_TRACKING" : null, next.getStringExtra("NAV_INSTRUCTIONS"));
        }
        // clickMenuItem returns true only when the options item was handled.
        assertTrue(shadowOf(menu).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());

        // Registration runs in the background, so settle keeps the looper running until exactly
        // one token record exists.
        JsonArray tokens = backend.list("notificationTokens");
        settle(() -> tokens.size() == 1);
        JsonObject token = tokens.get(0).getAsJsonObject();
        // The stored token must equal the Firebase instance's current token; 101 is the manager's
        // UserId, the same id the next test looks up.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), token.get("NotificationToken").getAsString());
        assertEquals(4, token.get("NotificationEndpointType").getAsInt());
        assertEquals(101, token.get("UserId").getAsInt());
    }

    @Test
    public void configNeedsItsPermissionSignedOutUsersGoToSignInAndNewTokensAreRegistered() {
        // Changes the backend's user record before sign-in, so the menu built next sees the
        // reduced permission list.
        JsonArray permissions = backend.find("users", "UserId", 101).getAsJsonArray("permissions");
        permissions.remove(new JsonPrimitive(462));
        FleetMenuActivity menu = menu();
        // With 462 gone the menu holds five rows and none of them is the config title.
        assertFalse(texts(menu, R.id.recyclerMenu, R.id.txtMenuTitle, 5).contains(menu.getString(R.string.config_menu_title)));

        // Firebase hands the messaging service a new token: it goes to the backend for the signed-in user.
        Robolectric.buildService(NotificationIdService.class).create().get().onNewToken("renewed-token");
        // The service posts the token without waiting, so settle loops until the backend holds a
        // record with the new value.
        settle(() -> backend.find("notificationTokens", "NotificationToken", "renewed-token") != null);

        // Clearing every Realm object removes the session and user, so a menu built with no intent
        // finds nobody signed in.
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        FleetMenuActivity signedOut = Robolectric.buildActivity(FleetMenuActivity.class).setup().get();
        Intent next = waitForStarted(signedOut);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen must open with CLEAR_TOP set, and the menu must close itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void groupTreeExpandsAndCollapsesAndTheChosenGroupIsKeptForTheUser() {
        FleetMenuActivity menu = menu();
        ActivityController<VehicleSelectActivity> config =
                Robolectric.buildActivity(VehicleSelectActivity.class, open(menu, R.id.recyclerMenu, R.string.config_menu_title)).setup();
        // The vehicle selector opens the group list at once when started from the menu.
        Intent groups = waitForStarted(config.get());
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        // Paused while the group list covers it; resuming it after the pick is what makes it show
        // the chosen group.
        config.pause();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, groups).setup().get();
        // Top-level groups only, with vehicle counts 4 and 2 read from each row's count view.
        assertEquals(Arrays.asList("North Region", "South Region"), texts(list, R.id.groups_recycler, R.id.txtGroupInitials, 2));
        assertEquals(Arrays.asList("4", "2"), texts(list, R.id.groups_recycler, R.id.txtVehicleCount, 2));

        // Expanding inserts the children below their parent; a sub-group's children are fetched when not yet known.
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, "North Region").performClick());
        assertEquals(Arrays.asList("North Region", "Leeds Depot", "York Depot", "South Region"),
                texts(list, R.id.groups_recycler, R.id.txtGroupInitials, 4));
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, "Leeds Depot").performClick());
        assertEquals(Arrays.asList("North Region", "Leeds Depot", "Leeds Vans", "York Depot", "South Region"),
                texts(list, R.id.groups_recycler, R.id.txtGroupInitials, 5));
        // Tapping an expanded parent collapses its whole subtree, so Leeds Vans goes along with
        // both depots and two rows remain.
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, "North Region").performClick());
        assertEquals(Arrays.asList("North Region", "South Region"), texts(list, R.id.groups_recycler, R.id.txtGroupInitials, 2));
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, "South Region").performClick());
        assertEquals(Arrays.asList("North Region", "South Region", "Bristol Depot"),
                texts(list, R.id.groups_recycler, R.id.txtGroupInitials, 3));

        // The arrow picks the group instead of expanding it; the list then finishes, which settle
        // waits for.
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, "Bristol Depot").findViewById(R.id.imgBtnListItemArrow).performClick());
        settle(list::isFinishing);
        User user = Realm.getDefaultInstance().where(User.class).findFirst();
        // The pick is kept on the stored user: Bristol Depot is group 41, and the user is still
        // the manager.
        assertEquals(41, user.getSelectedGroupId());
        assertEquals(101, user.getUserId());
        assertEquals(MANAGER, user.getUserName());

        config.resume();
        // The name appears only after resume, so settle lets the looper run until the label
        // changes.
        settle(() -> "Bristol Depot".equals(config.get().<TextView>findViewById(R.id.txtGroupName).getText().toString()));
    }

    @Test
    public void favouritesOpenTheirReportOrMapAndCanBeDeleted() {
        FleetMenuActivity menu = menu();
        // A working group (31) must be set, or the favourites are not shown; the last test runs
        // without one.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(User.class).findFirst().setSelectedGroupId(31));
        // Two favourites: a journey report over vehicles 1001 and 1003, and a live-location map of
        // 1002.
        favourite(1, "Leeds vans", "reportTypeJourney", 1001, 1003);
        favourite(2, "Depot map", "reportTypeLiveLocation", 1002);

        ActivityController<FavouriteActivity> favourites =
                Robolectric.buildActivity(FavouriteActivity.class, open(menu, R.id.recyclerMenu, R.string.favorites_menu_title)).setup();
        FavouriteActivity screen = favourites.get();
        assertEquals(Arrays.asList("Leeds vans", "Depot map"), texts(screen, R.id.recyclerFavourites, R.id.txtFavouriteName, 2));

        assertTrue(row(screen, R.id.recyclerFavourites, R.id.txtFavouriteName, "Leeds vans").performClick());
        Intent report = waitForStarted(screen);
        assertEquals(ReportFilterActivity.class.getName(), report.getComponent().getClassName());
        Bundle range = report.getBundleExtra("ReportDateRange");
        // A journey favourite passes its vehicle ids and the journey-report navigation key inside
        // the ReportDateRange bundle.
        assertEquals(Arrays.asList(1001, 1003), range.getIntegerArrayList("vehicleIdsForJourneyReportKey"));
        assertEquals("journeyReport", range.getString("VehicleListSelectorNavigationsKey"));

        assertTrue(row(screen, R.id.recyclerFavourites, R.id.txtFavouriteName, "Depot map").performClick());
        Intent map = waitForStarted(screen);
        assertEquals(LiveLocationMapActivity.class.getName(), map.getComponent().getClassName());
        // A live-location favourite opens the map directly with its ids as an extra.
        assertEquals(Arrays.asList(1002), map.getIntegerArrayListExtra("vehicleIdsKey"));

        // The delete action shows the delete button and lets rows be ticked.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_delete));
        View button = screen.findViewById(R.id.btnDeleteFavourite);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Only Leeds vans is ticked, so only it must go.
        row(screen, R.id.recyclerFavourites, R.id.txtFavouriteName, "Leeds vans").findViewById(R.id.cbFavouriteSelect).performClick();
        assertTrue(button.performClick());
        // The list shrinks to the single Depot map row, and Realm holds only that favourite.
        settle(() -> Arrays.asList("Depot map").equals(texts(screen, R.id.recyclerFavourites, R.id.txtFavouriteName, 1)));
        assertEquals("Depot map", Realm.getDefaultInstance().where(FavouriteVehicle.class).findAll().get(0).getName());
    }

    @Test
    public void withoutAWorkingGroupFavouritesShowAnErrorAndTheGroupTreeShowsAServerError() {
        FleetMenuActivity menu = menu();
        favourite(1, "Leeds vans", "reportTypeJourney", 1001);
        // The favourites are shown after the group's vehicles are refreshed: with no group the refresh is refused.
        FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class, open(menu, R.id.recyclerMenu, R.string.favorites_menu_title)).setup().get();
        // No working group is set after sign-in here, so the vehicle refresh is refused and a
        // default error toast appears.
        assertEquals(screen.getString(R.string.default_error_message), waitForToast());
        // The favourite stored above is not listed because the refresh failed.
        assertEquals(0, screen.<RecyclerView>findViewById(R.id.recyclerFavourites).getAdapter().getItemCount());

        // Clears the recorded toasts so the next wait reads the group list's own toast, not the
        // favourites screen's.
        ShadowToast.reset();
        // A changed access token makes the group list's fetch fail, giving the same toast and an
        // empty tree.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(Session.class).findFirst().setAccessToken("revoked"));
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        assertEquals(list.getString(R.string.default_error_message), waitForToast());
        assertEquals(0, list.<RecyclerView>findViewById(R.id.groups_recycler).getAdapter().getItemCount());
    }

    /** Stores a favourite as the report and map screens do. */
    private static void favourite(int id, String name, String type, Integer... vehicles) {
        // Built with an empty RealmList that is filled before insertion; insertOrUpdate replaces
        // any favourite with the same id.
        FavouriteVehicle favourite = new FavouriteVehicle(id, name, type, new RealmList<>());
        favourite.getVehicleIds().addAll(Arrays.asList(vehicles));
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(favourite));
    }
}
