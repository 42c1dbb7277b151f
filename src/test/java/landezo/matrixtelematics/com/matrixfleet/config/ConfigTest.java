/*
 * Drives the app's configuration screens end to end under Robolectric, against the in-memory
 * backend from AppTestBase, whose records the tests both seed and inspect. Each test signs in and
 * reaches the vehicle list through vehicleSelect. It then opens the configuration, mode, recovery
 * or alert screens, building each activity from the intent its predecessor started. The static
 * helpers find rows and texts by walking view trees, and they re-check conditions inside waitFor
 * with a fresh layout. After an action, the tests read the backend's records, its configUpdates
 * list or its request log, then change backend records so that the next request fails.
 */
package landezo.matrixtelematics.com.matrixfleet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ConfigDetailsActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ConfigMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ModeInformationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleSelectActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.NotificationIdService;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.PushNotificationService;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment;

/** Device configuration, modes, recovery, alert settings and push messages, from the fleet menu's Config entry. */
public class ConfigTest extends AppTestBase {

    /** The row of the list that shows the text, once the list shows it. */
    static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // Each evaluation of the condition measures and lays out the list again at a fixed
            // 1080 by 5000 pixels, so the RecyclerView turns adapter data into child views; rows
            // further down than that height are not bound as children and cannot be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Assigning inside the return stores the matching row for the caller and yields
                // true, since getChildAt within the child count gives a view; the first match in
                // child order wins.
                if (shows(list.getChildAt(i), text)) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    /** Whether the view or one of its descendants shows the text. */
    static boolean shows(View view, String text) {
        // Only a shown TextView counts, so text in a hidden view or under a hidden parent is
        // ignored; contentEquals compares characters, so styled text matches a plain String. A
        // TextView that is not shown falls through and returns false, because it is not a
        // ViewGroup.
        if (view instanceof TextView && view.isShown()) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        // Depth-first over the children; the first match ends the search.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Formats the string resource with the arguments and waits until some shown TextView anywhere
     * in the activity's window displays exactly that text.
     */
    static void waitForText(Activity activity, int text, Object... args) {
        waitFor(() -> shows(activity.getWindow().getDecorView(), activity.getString(text, args)));
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recently shown dialog, then resets the shadow's
     * dialog record so the next call acts on a dialog shown after this one; with no new dialog the
     * lookup gives null and the call throws.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    /**
     * The vehicle's backend record, looked up by its ID field; tests read it and also change it to
     * alter later responses.
     */
    JsonObject vehicle(int id) {
        return backend.find("vehicles", "ID", id);
    }

    /** Signs in, opens Config from the fleet menu and picks the group there, as a new user does. */
    ActivityController<VehicleSelectActivity> vehicleSelect(String group) {
        FleetMenuActivity menu = Robolectric.buildActivity(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD)).setup().get();
        assertTrue(row(menu, R.id.recyclerMenu, menu.getString(R.string.config_menu_title)).performClick());
        ActivityController<VehicleSelectActivity> select = Robolectric.buildActivity(VehicleSelectActivity.class, waitForStarted(menu)).setup();
        // With no group chosen yet, the vehicle list starts the group list at once, and the next
        // line checks that this is the intent it started.
        Intent groups = waitForStarted(select.get());
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, groups).setup().get();
        // The group is picked with the row's arrow button rather than the row itself, and waiting
        // for the group list to finish makes sure the choice was taken before the vehicle list
        // reloads.
        assertTrue(row(list, R.id.groups_recycler, group).findViewById(R.id.imgBtnListItemArrow).performClick());
        waitFor(list::isFinishing);
        // Toasts raised during these steps are cleared, so any toast text a test checks later
        // comes from its own action.
        ShadowToast.reset();
        return reopened(select);
    }

    /** Comes back to the vehicle list, which loads the group's vehicles and modes again. */
    static ActivityController<VehicleSelectActivity> reopened(ActivityController<VehicleSelectActivity> select) {
        // Pausing and resuming makes the list load the chosen group again; the progress view is
        // fetched once, and the wait ends when it is no longer shown, so callers see the reloaded
        // rows and modes.
        View progress = select.pause().resume().get().findViewById(R.id.progress);
        waitFor(() -> !progress.isShown());
        return select;
    }

    /** Taps the vehicle's row and opens the mode screen it starts. */
    static MainActivity modes(VehicleSelectActivity select, String registration) {
        // The started intent is built as MainActivity without checking its class, so the row must
        // be one that opens the mode screen.
        assertTrue(row(select, R.id.recyclerVehicleSelector, registration).performClick());
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(select)).setup().get();
    }

    @Test
    public void configurationOptionsShowCurrentAndPendingAndApplyingOneOpensTheGroupsConfigList() {
        VehicleSelectActivity select = vehicleSelect("North Region").get();
        assertTrue(row(select, R.id.recyclerVehicleSelector, "LS68 JKL").performClick());
        // LS68 JKL is a configuration row, so the tap starts ConfigDetailsActivity.
        ConfigDetailsActivity details = Robolectric.buildActivity(ConfigDetailsActivity.class, waitForStarted(select)).setup().get();
        assertEquals("LS68 JKL", text(details, R.id.tvConfigVehicleName));
        // The Pending and Current labels are looked for inside the option's own row, tying each
        // label to the named option.
        waitFor(() -> shows(row(details, R.id.recyclerConfigOptions, "Frequent"), "Pending"));
        assertTrue(shows(row(details, R.id.recyclerConfigOptions, "Standard"), "Current"));

        assertTrue(row(details, R.id.recyclerConfigOptions, "Power saving").performClick());
        assertTrue(details.findViewById(R.id.btnChangeConfig).performClick());
        assertEquals(details.getString(R.string.config_updated), waitForToast());
        // The newest change is taken to be the last entry of configUpdates: ServiceID 1003 is LS68
        // JKL and ConfigurationID 3 is the Power saving option just applied.
        JsonArray updates = backend.data().getAsJsonArray("configUpdates");
        JsonObject update = updates.get(updates.size() - 1).getAsJsonObject();
        assertEquals(1003, update.get("ServiceID").getAsInt());
        assertEquals(3, update.get("ConfigurationID").getAsInt());

        // After a successful change the details screen starts the group's configuration list.
        ConfigMenuActivity configs = Robolectric.buildActivity(ConfigMenuActivity.class, waitForStarted(details)).setup().get();
        waitFor(() -> "North Region".contentEquals(((TextView) configs.findViewById(R.id.tvConfigGroupName)).getText()));
        // Waits for LS19 ABC's row only to know the list has loaded; the returned view is not
        // used.
        row(configs, R.id.recyclerConfigVehicles, "LS19 ABC");
        assertTrue(row(configs, R.id.recyclerConfigVehicles, "LS68 JKL").performClick());
        ConfigDetailsActivity again = Robolectric.buildActivity(ConfigDetailsActivity.class, waitForStarted(configs)).setup().get();
        // Reopening the same vehicle shows Power saving as pending, read back from the server.
        waitFor(() -> shows(row(again, R.id.recyclerConfigOptions, "Power saving"), "Pending"));
        assertFalse(shows(configs.findViewById(R.id.recyclerConfigVehicles), "LS20 DEF"));
        assertTrue(configs.findViewById(R.id.btnChangeGroupConfig).performClick());
        // Only the started intent's class is checked; the group list is not built.
        assertEquals(GroupListActivity.class.getName(), shadowOf(configs).getNextStartedActivity().getComponent().getClassName());

        // The server refuses a configuration the device no longer offers: "Error", nothing stored.
        backend.list("configOptions").remove(backend.find("configOptions", "ConfigurationID", 1));
        assertTrue(row(again, R.id.recyclerConfigOptions, "Standard").performClick());
        assertTrue(again.findViewById(R.id.btnChangeConfig).performClick());
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry still has ConfigurationID 3, so the refused change added nothing.
        assertEquals(3, updates.get(updates.size() - 1).getAsJsonObject().get("ConfigurationID").getAsInt());
    }

    @Test
    public void changingModeSendsEachDeviceTypesRequestAndReloadsTheModesOfAllSelectedVehicles() {
        // A vehicle reported without a street is listed with its town.
        backend.find("vehicles", "Registration", "LS20 DEF").add("Street", JsonNull.INSTANCE);
        // The null Street is set before the list loads, so the row's address is built from it.
        ActivityController<VehicleSelectActivity> controller = vehicleSelect("North Region");
        assertTrue(shows(row(controller.get(), R.id.recyclerVehicleSelector, "LS20 DEF"), ", Leeds"));
        VehicleSelectActivity select = controller.get();
        MainActivity one = modes(select, "LS20 DEF");
        // Standby reads Active once the single vehicle's modes have loaded, and the title names
        // the vehicle.
        waitFor(() -> one.getString(R.string.active).equals(text(one, R.id.txtStandby)));
        assertEquals(one.getString(R.string.change_mode_info, "LS20 DEF"), one.getTitle().toString());
        assertTrue(one.findViewById(R.id.cardViewTheft).performClick());
        // Mode changes ask for confirmation first.
        confirm();
        waitFor(() -> one.getString(R.string.pending).equals(text(one, R.id.txtTheft)));
        // 1002 is LS20 DEF; the Theft mode chosen is stored in its vehicleModes record as
        // PendingMagtrackMode 5.
        assertEquals(5, backend.find("vehicleModes", "ServiceId", 1002).get("PendingMagtrackMode").getAsInt());
        assertTrue(one.findViewById(R.id.imgInfo).performClick());
        ModeInformationActivity info = Robolectric.buildActivity(ModeInformationActivity.class, waitForStarted(one)).setup().get();
        assertEquals(info.getString(R.string.mode_information), info.getTitle().toString());

        // Several vehicles of both kinds: MagTrack 1002 by the modes PATCH, MarTrack 1004 by a configuration PUT.
        shadowOf(select).clickMenuItem(R.id.action_select_vehicles);
        // Of the four North Region vehicles, select all passes only 1002 and 1004 as vehicles with
        // modes.
        assertTrue(select.findViewById(R.id.btnSelectAll).performClick());
        assertTrue(select.findViewById(R.id.btnView).performClick());
        Intent both = waitForStarted(select);
        assertEquals(java.util.List.of(1002, 1004), both.getIntegerArrayListExtra("BUNDLE_KEY_VEHICLES_WITH_MODES"));
        MainActivity several = Robolectric.buildActivity(MainActivity.class, both).setup().get();
        // With two vehicles the labels count vehicles: one active in Monitoring, and one pending
        // in Theft from the change made to 1002 above.
        waitFor(() -> several.getString(R.string.number_active, "1").equals(text(several, R.id.txtMonitoring)));
        assertEquals(several.getString(R.string.change_mode_info_count, "2"), several.getTitle().toString());
        assertEquals(several.getString(R.string.number_pending, "1"), text(several, R.id.txtTheftSecondary));
        assertTrue(several.findViewById(R.id.cardViewMonitoring).performClick());
        confirm();
        // The secondary label reaches 2 pending once both vehicles' modes are reloaded.
        waitFor(() -> several.getString(R.string.number_pending, "2").equals(text(several, R.id.txtMonitoringSecondary)));
        assertEquals(several.getString(R.string.change_mode_info_count, "2"), several.getTitle().toString());
        // Monitoring is stored as PendingMagtrackMode 4 for both; for 1004 it also leaves a
        // configUpdates entry with ConfigurationID 82.
        assertEquals(4, backend.find("vehicleModes", "ServiceId", 1002).get("PendingMagtrackMode").getAsInt());
        JsonArray updates = backend.data().getAsJsonArray("configUpdates");
        JsonObject update = updates.get(updates.size() - 1).getAsJsonObject();
        assertEquals(1004, update.get("ServiceID").getAsInt());
        assertEquals(82, update.get("ConfigurationID").getAsInt());
        assertEquals(4, backend.find("vehicleModes", "ServiceId", 1004).get("PendingMagtrackMode").getAsInt());

        // A mode the server refuses (the vehicle is no longer a MagTrack) shows the error.
        vehicle(1002).addProperty("DeviceType", 76);
        assertTrue(several.findViewById(R.id.cardViewStandBy).performClick());
        confirm();
        // Only the error text is checked; the backend records are not read again after the
        // refusal.
        waitForText(several, R.string.error_updating_modes);
    }

    @Test
    public void recoveryIsStartedByALongPressAndThenTheProviderCanBeCalled() {
        ActivityController<VehicleSelectActivity> controller = vehicleSelect("North Region");
        MainActivity noProvider = modes(controller.get(), "LS20 DEF");
        // Unlike YO18 GHI below, LS20 DEF's mode screen shows the recovery_not_allowed_enabled
        // text and keeps the recovery button hidden.
        waitForText(noProvider, R.string.recovery_not_allowed_enabled);
        assertFalse(noProvider.findViewById(R.id.btnRecovery).isShown());

        MainActivity main = modes(controller.get(), "YO18 GHI");
        View button = main.findViewById(R.id.btnRecovery);
        waitFor(button::isShown);
        // Only ACTION_DOWN is sent, so the press stays held; advancing the main looper four
        // seconds runs the delayed long-press work, which opens the confirmation dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        confirm();
        // Confirming marks YO18 GHI, vehicle 1004, as Recovering in the backend.
        waitFor(() -> vehicle(1004).get("Recovering").getAsBoolean());

        // The list is reloaded first, so the new mode screen is built from the recovering state.
        MainActivity recovering = modes(reopened(controller).get(), "YO18 GHI");
        waitFor(() -> recovering.findViewById(R.id.btnCallProvider).isShown());
        assertTrue(recovering.findViewById(R.id.lblMarkedForRecovery).isShown());
        assertFalse(recovering.findViewById(R.id.cardViewStandBy).isShown());
        // CALL_PHONE is granted before the tap, and the started intent is an ACTION_CALL with the
        // provider's number as a tel: URI.
        shadowOf((Application) recovering.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(recovering.findViewById(R.id.btnCallProvider).performClick());
        Intent call = shadowOf(recovering).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0800 123 456", call.getData().toString());
    }

    /** Taps the button until the screen answers with the text (the screen ignores taps while a save is on its way). */
    static void tapUntil(Activity activity, int button, int text) {
        String answer = activity.getString(text);
        // Each check that does not find the text taps again, so several taps may go out while a
        // save runs. The wait also ends when performClick returns false, which means the button
        // had no click listener; in that case the text may never have appeared.
        waitFor(() -> shows(activity.getWindow().getDecorView(), answer) || !activity.findViewById(button).performClick());
    }

    /** Waits until the mode screen takes a save again, which it does once the alerts that a save reloads are shown. */
    static void waitForReloadedAlerts(MainActivity main) {
        // The fragment is taken once, and its own class must declare the boolean canSaveAlerts,
        // since getDeclaredField does not search superclasses.
        Object screen = main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
        waitFor(() -> {
            try {
                Field canSave = screen.getClass().getDeclaredField("canSaveAlerts");
                canSave.setAccessible(true);
                return canSave.getBoolean(screen);
            } catch (ReflectiveOperationException e) {
                // A missing or unreadable field fails the test at once instead of counting as not
                // ready.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Counts logged requests starting with the prefix, so a prefix ending in "/" counts every id
     * under it; the backend's monitor is held while the log is streamed.
     */
    long calls(String start) {
        synchronized (backend) {
            return backend.log.stream().filter(c -> c.startsWith(start)).count();
        }
    }

    @Test
    public void alertSettingsAreSavedWhenChangedDeletedAndAddedForTheMissingTypes() {
        ActivityController<VehicleSelectActivity> controller = vehicleSelect("North Region");
        MainActivity main = modes(controller.get(), "LS20 DEF");
        View battery = row(main, R.id.recyclerViewSettings, main.getString(R.string.low_battery_alarm));
        // Waits for the theft row too; the view is not used.
        row(main, R.id.recyclerViewSettings, main.getString(R.string.theft_alarm));
        assertTrue(((Checkable) battery.findViewById(R.id.switchEmail)).isChecked());
        assertTrue(battery.findViewById(R.id.switchPush).performClick());
        // Turning push on for the battery row and saving updates alert 2 to push enabled.
        tapUntil(main, R.id.btnSaveAlerts, R.string.alerts_updated);
        assertTrue(backend.find("telemetryAlerts", "Id", 2).get("PushNotificationEnabled").getAsBoolean());
        tapUntil(main, R.id.btnSaveAlerts, R.string.alerts_update_not_needed);
        // Both counts being 1 show that the repeated taps and the unchanged second save sent no
        // extra PATCH, and that the only one went to alert 2.
        assertEquals(1, calls("PATCH /api/SocialDriver/TelemetryAlert/"));
        assertEquals(1, calls("PATCH /api/SocialDriver/TelemetryAlert/2"));
        // The next change waits until the screen accepts a save again.
        waitForReloadedAlerts(main);

        // The server no longer has the alert: the change fails.
        backend.list("telemetryAlerts").remove(backend.find("telemetryAlerts", "Id", 1));
        assertTrue(row(main, R.id.recyclerViewSettings, main.getString(R.string.tamper_alarm)).findViewById(R.id.switchEmail).performClick());
        tapUntil(main, R.id.btnSaveAlerts, R.string.alerts_update_error);

        // Delete removes all of 1002's alerts on the server; the screen then offers Add and hides
        // Save.
        assertTrue(main.findViewById(R.id.btnDeleteAlerts).performClick());
        waitFor(() -> main.findViewById(R.id.btnAddAlerts).isShown());
        assertNull(backend.find("telemetryAlerts", "ServiceId", 1002));
        assertFalse(main.findViewById(R.id.btnSaveAlerts).isShown());
        assertTrue(main.findViewById(R.id.btnAddAlerts).performClick());
        row(main, R.id.recyclerViewSettings, main.getString(R.string.tamper_alarm));
        assertFalse(main.findViewById(R.id.btnAddAlerts).isShown());
        // Add recreates alert types 7, 17 and 19 for 1002, each with push and email enabled.
        for (int type : new int[]{7, 17, 19}) {
            JsonObject alert = alert(1002, type);
            assertTrue(alert.get("PushNotificationEnabled").getAsBoolean() && alert.get("EmailEnabled").getAsBoolean());
        }

        // Two vehicles, one of them (1004) without the tamper and battery alerts: only adding is offered.
        shadowOf(controller.get()).clickMenuItem(R.id.action_select_vehicles);
        assertTrue(controller.get().findViewById(R.id.btnSelectAll).performClick());
        assertTrue(controller.get().findViewById(R.id.btnView).performClick());
        MainActivity both = Robolectric.buildActivity(MainActivity.class, waitForStarted(controller.get())).setup().get();
        waitFor(() -> both.findViewById(R.id.btnAddAlerts).isShown());
        assertTrue(both.findViewById(R.id.lblAlertsInformation).isShown());
        assertFalse(both.findViewById(R.id.btnSaveAlerts).isShown());
        assertTrue(both.findViewById(R.id.btnAddAlerts).performClick());
        row(both, R.id.recyclerViewSettings, both.getString(R.string.low_battery_alarm));
        // For 1004, Add created types 7 and 17; alert gives null for a missing pair, so both
        // checks need a record.
        assertTrue(alert(1004, 7) != null && alert(1004, 17) != null);
        assertEquals(6, backend.list("telemetryAlerts").size());
    }

    /**
     * Returns the first telemetryAlerts record matching both ServiceId and AlertType, or null when
     * none does.
     */
    JsonObject alert(int vehicle, int type) {
        for (JsonElement e : backend.list("telemetryAlerts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("ServiceId").getAsInt() == vehicle && a.get("AlertType").getAsInt() == type) return a;
        }
        return null;
    }

    @Test
    public void pushMessagesShowANotificationOpeningTheInboxAndNewTokensReachTheServer() {
        FleetMenuActivity menu = Robolectric.buildActivity(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD)).setup().get();
        // getResult is read at once, so the instance ID task must already be complete; that token
        // should reach the backend after sign-in.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Each check advances the main looper one second, letting posted work run, until the
        // backend holds the token.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return backend.find("notificationTokens", "NotificationToken", token) != null;
        });
        NotificationIdService tokens = Robolectric.buildService(NotificationIdService.class).create().get();
        // A new token is registered for the signed-in user, whose backend UserId is 101.
        tokens.onNewToken("token-2");
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return backend.find("notificationTokens", "NotificationToken", "token-2") != null;
        });
        assertEquals(101, backend.find("notificationTokens", "NotificationToken", "token-2").get("UserId").getAsInt());

        // Delivered as Firebase delivers a high-priority message: it resolves the app's MESSAGING_EVENT service and
        // starts that one.
        Application app = menu.getApplication();
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "LS20 DEF is moving")
                .putExtra("extended_data", "Movement alert").putExtra("message_id", "42").addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // The returned task completes once the processor has handled starting the app's messaging
        // service.
        Task<Integer> delivered = new FcmBroadcastProcessor(app).startMessagingService(app, received);
        waitFor(delivered::isComplete);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushNotificationService.class.getName(), started.getComponent().getClassName());
        // The service is built from the started intent and given one start command, with start id
        // 1.
        Robolectric.buildService(PushNotificationService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 42 is the same number as the message_id extra, with extended_data as
        // the title and message as the text.
        waitFor(() -> shadowOf(manager).getNotification(42) != null);
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("Movement alert", shadowOf(notification).getContentTitle().toString());
        assertEquals("LS20 DEF is moving", shadowOf(notification).getContentText().toString());
        // The last saved intent of the content intent is the screen opened on tap: MainActivity
        // showing InboxFragment.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, opened[opened.length - 1]).setup().get();
        assertTrue(inbox.getSupportFragmentManager().findFragmentById(R.id.containerMain) instanceof InboxFragment);
    }
}
