/*
 * Exercises two vehicle pickers: the report picker reached from reporting and the configuration
 * vehicle list reached from Config. Helpers from FleetTestBase open menus, choose groups, read row
 * texts and wait for conditions. Each test walks the real screens, then checks the intent each tap
 * starts: its target class and the vehicle IDs and keys in its extras or in the ReportDateRange
 * bundle. Search goes through the toolbar's SearchView. Failed refreshes are forced by replacing
 * the Realm Session's access token, then pausing and resuming the screen.
 */
package landezo.matrixtelematics.com.matrixfleet.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ConfigDetailsActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MdtReportActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ModeInformationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleListSelectorActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleSelectActivity;

public class VehiclePickerTest extends FleetTestBase {

    /**
     * The three registrations starting LS, in the order both pickers list them; North Region's
     * config list shows YO18 GHI after them.
     */
    private static final List<String> LEEDS = Arrays.asList("LS19 ABC", "LS20 DEF", "LS68 JKL");

    @Test
    public void reportPickerListsTheWorkingGroupSearchesAndHandsTheCheckedVehiclesOn() {
        ActivityController<VehicleListSelectorActivity> picker = picker(R.string.gps_journey_report_menu_title);
        // No working group yet: the picker sends the user to the group list first.
        chooseGroup(picker, "North Region", "Leeds Depot");
        VehicleListSelectorActivity screen = picker.get();
        assertEquals(LEEDS, texts(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, 3));
        assertEquals("Selected group: Leeds Depot", screen.<TextView>findViewById(R.id.txtGPSGroupName).getText().toString());

        // The lower-case query still finds LS20 DEF, and its check box is tapped while it is the
        // only row shown.
        search(screen, "ls2");
        row(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, "LS20 DEF").findViewById(R.id.cbFavouriteSelect).performClick();
        // Tapping spinnerSortGps starts ReportFilterActivity, carrying only the checked ID 1002
        // and the journeyReport navigation key.
        click(screen, R.id.spinnerSortGps);
        Bundle report = report(screen, ReportFilterActivity.class);
        assertEquals(Arrays.asList(1002), report.getIntegerArrayList("vehicleIdsForJourneyReportKey"));
        assertEquals("journeyReport", report.getString("VehicleListSelectorNavigationsKey"));

        // "zz" matches nothing, and an empty query brings back all three rows.
        search(screen, "zz");
        assertEquals(Collections.emptyList(), texts(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, 0));
        search(screen, "");
        assertEquals(LEEDS, texts(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, 3));
        // After spinnerFilterGps is tapped its label reads clear, and every row's check box is
        // checked.
        click(screen, R.id.spinnerFilterGps);
        assertEquals(screen.getString(R.string.clear), screen.<TextView>findViewById(R.id.spinnerFilterGps).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerVehicleList);
        for (int i = 0; i < 3; i++) {
            // A copy the lambda can capture, since i changes.
            int position = i;
            settle(() -> ((CheckBox) row(list, position).findViewById(R.id.cbFavouriteSelect)).isChecked());
        }
        click(screen, R.id.spinnerSortGps);
        List<Integer> all = new ArrayList<>(report(screen, ReportFilterActivity.class).getIntegerArrayList("vehicleIdsForJourneyReportKey"));
        // Sorted first, because the order of IDs in the bundle is not checked.
        Collections.sort(all);
        assertEquals(Arrays.asList(1001, 1002, 1003), all);
    }

    @Test
    public void singleVehicleReportsOpenOnATapAndAFailedRefreshKeepsTheList() {
        ActivityController<VehicleListSelectorActivity> picker = picker(R.string.mdt_report_menu_title);
        // chooseGroup is given only the region here.
        chooseGroup(picker, "South Region");
        VehicleListSelectorActivity screen = picker.get();
        assertTrue(row(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, "BS21 PQR").performClick());
        // For this report a tap opens MdtReportActivity directly, and the key holds a single int,
        // 1006, rather than a list.
        assertEquals(1006, report(screen, MdtReportActivity.class).getInt("vehicleIdsForJourneyReportKey"));

        click(screen, R.id.btnGPSChangeGroup);
        Intent groups = waitForStarted(screen);
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        // The group list receives the ReportDateRange bundle, keeping the mdtReport navigation
        // key.
        assertEquals("mdtReport", groups.getBundleExtra("ReportDateRange").getString("VehicleListSelectorNavigationsKey"));

        // The replaced token makes the refresh on resume fail: the default error toast appears and
        // the two rows stay.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(Session.class).findFirst().setAccessToken("revoked"));
        picker.pause().resume();
        assertEquals(screen.getString(R.string.default_error_message), waitForToast());
        assertEquals(Arrays.asList("BS17 MNO", "BS21 PQR"), texts(screen, R.id.recyclerVehicleList, R.id.txtGpsVehicleReg, 2));
    }

    @Test
    public void configListOpensModesConfigurationAndTheMap() {
        ActivityController<VehicleSelectActivity> config = Robolectric.buildActivity(VehicleSelectActivity.class,
                open(menu(), R.id.recyclerMenu, R.string.config_menu_title)).setup();
        chooseGroup(config, "North Region");
        VehicleSelectActivity screen = config.get();
        // Waits for the header to show the group before rows are read.
        settle(() -> "North Region".equals(screen.<TextView>findViewById(R.id.txtGroupName).getText().toString()));
        assertEquals(Arrays.asList("LS19 ABC", "LS20 DEF", "LS68 JKL", "YO18 GHI"), registrations(screen, 4));
        // YO18 GHI is a mode row; its current and pending labels read Monitoring and None.
        View yo18 = row(screen, R.id.recyclerVehicleSelector, R.id.txtVehicleName, "YO18 GHI");
        assertEquals(screen.getString(R.string.monitoring), ((TextView) yo18.findViewById(R.id.txtCurrent)).getText().toString());
        assertEquals(screen.getString(R.string.none), ((TextView) yo18.findViewById(R.id.txtPending)).getText().toString());

        // LS19 ABC is found by txtVRN as a config row, and tapping it starts
        // ConfigDetailsActivity.
        assertTrue(row(screen, R.id.recyclerVehicleSelector, R.id.txtVRN, "LS19 ABC").performClick());
        Intent details = waitForStarted(screen);
        assertEquals(ConfigDetailsActivity.class.getName(), details.getComponent().getClassName());
        Bundle device = details.getBundleExtra("journeyIdKey");
        // The details bundle holds strings: the registration under VehicleGroupIdKey, service id
        // 1001, device type 76 and current configuration 3.
        assertEquals(Arrays.asList("LS19 ABC", "1001", "76", "3"), Arrays.asList(device.getString("VehicleGroupIdKey"),
                device.getString("serviceIdKey"), device.getString("bundleDeviceType"), device.getString("bundleCurrentConfigType")));

        // The map button passes only its own row's vehicle ID.
        assertTrue(yo18.findViewById(R.id.btnViewOnMap).performClick());
        Intent map = waitForStarted(screen);
        assertEquals(LiveLocationMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Arrays.asList(1004), map.getIntegerArrayListExtra("vehicleIdsKey"));

        // A mode row tap starts the mode screen for that one vehicle.
        assertTrue(row(screen, R.id.recyclerVehicleSelector, R.id.txtVehicleName, "LS20 DEF").performClick());
        assertEquals(Arrays.asList(1002), modeSelect(screen).getIntegerArrayListExtra("BUNDLE_KEY_VEHICLES_WITH_MODES"));

        // With all four rows selected, only 1002 and 1004, the mode rows, are passed on.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_select_vehicles));
        click(screen, R.id.btnSelectAll);
        click(screen, R.id.btnView);
        Intent modes = modeSelect(screen);
        assertEquals(Arrays.asList(1002, 1004), modes.getIntegerArrayListExtra("BUNDLE_KEY_VEHICLES_WITH_MODES"));

        // The mode screen's information button opens the modes explanation, whose Up goes back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, modes).setup().get();
        // The info button is waited for before it is clicked.
        settle(() -> main.findViewById(R.id.imgInfo) != null);
        click(main, R.id.imgInfo);
        Intent info = waitForStarted(main);
        assertEquals(ModeInformationActivity.class.getName(), info.getComponent().getClassName());
        ModeInformationActivity explanation = Robolectric.buildActivity(ModeInformationActivity.class, info).setup().get();
        assertEquals(explanation.getString(R.string.mode_information), explanation.getTitle().toString());
        // Up finishes the explanation screen.
        assertTrue(shadowOf(explanation).clickMenuItem(android.R.id.home));
        assertTrue(explanation.isFinishing());
    }

    @Test
    public void configListSearchesRegistrationsOpensRecoveringVehiclesAndShowsAFailedRefresh() {
        // YO18 GHI, vehicle 1004, is marked recovering before the list loads.
        backend.find("vehicles", "ID", 1004).addProperty("Recovering", true);
        ActivityController<VehicleSelectActivity> config = Robolectric.buildActivity(VehicleSelectActivity.class,
                open(menu(), R.id.recyclerMenu, R.string.config_menu_title)).setup();
        chooseGroup(config, "North Region");
        VehicleSelectActivity screen = config.get();
        // All four rows are waited for before searching.
        registrations(screen, 4);
        // "LS" keeps the three LS registrations; "LS6" keeps only LS68 JKL.
        search(screen, "LS");
        assertEquals(LEEDS, registrations(screen, 3));
        search(screen, "LS6");
        assertEquals(Arrays.asList("LS68 JKL"), registrations(screen, 1));
        // Deleting a character searches the whole list again.
        search(screen, "LS");
        assertEquals(LEEDS, registrations(screen, 3));
        search(screen, "zz");
        // Only the row count is passed; the returned list is not compared.
        registrations(screen, 0);
        search(screen, "");
        registrations(screen, 4);
        // A recovering vehicle has its own row, which opens the mode screen too.
        View recovering = row(screen, R.id.recyclerVehicleSelector, R.id.txtVehicleName, "YO18 GHI");
        // The recovering row has no txtCurrent view, unlike an ordinary mode row.
        assertNull(recovering.findViewById(R.id.txtCurrent));
        assertTrue(recovering.performClick());
        assertEquals(Arrays.asList(1004), modeSelect(screen).getIntegerArrayListExtra("BUNDLE_KEY_VEHICLES_WITH_MODES"));

        // The replaced token makes the reload on resume fail with error_getting_vehicles_message.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(Session.class).findFirst().setAccessToken("revoked"));
        config.pause().resume();
        assertEquals(screen.getString(R.string.error_getting_vehicles_message), waitForToast());
    }

    /** Signs in, opens reporting and the report with the title; returns its vehicle picker. */
    private static ActivityController<VehicleListSelectorActivity> picker(int report) {
        // The picker is set up but has no group chosen yet.
        FleetMenuActivity menu = menu();
        ReportingMenuActivity reports = Robolectric.buildActivity(ReportingMenuActivity.class,
                open(menu, R.id.recyclerMenu, R.string.reporting_menu_title)).setup().get();
        return Robolectric.buildActivity(VehicleListSelectorActivity.class, open(reports, R.id.recyclerMenuReporting, report)).setup();
    }

    private static Bundle report(Activity picker, Class<?> screen) {
        // Waits for the next started activity, checks its class, and returns the ReportDateRange
        // bundle, which carries the vehicle IDs and the navigation key.
        Intent next = waitForStarted(picker);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("ReportDateRange");
    }

    private static Intent modeSelect(Activity config) {
        // Mode rows and View both start MainActivity with NAV_INSTRUCTIONS set to MODE_SELECT; the
        // intent is returned for its vehicle ID list.
        Intent next = waitForStarted(config);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MODE_SELECT", next.getStringExtra("NAV_INSTRUCTIONS"));
        return next;
    }

    private static void search(Activity activity, String text) {
        // The toolbar menu may be inflated after setup, so the search item is waited for; setQuery
        // without submit only changes the text, which filters the list.
        Menu menu = activity.<Toolbar>findViewById(R.id.toolbar).getMenu();
        settle(() -> menu.findItem(R.id.action_search) != null);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    /** The registrations on the config list, whose config rows and mode rows show them in different views. */
    private static List<String> registrations(Activity screen, int count) {
        // Both lists are read with the same count and indexed by row position.
        List<String> vrn = texts(screen, R.id.recyclerVehicleSelector, R.id.txtVRN, count);
        List<String> names = texts(screen, R.id.recyclerVehicleSelector, R.id.txtVehicleName, count);
        // Where txtVRN gave null, the txtVehicleName text at the same position is used, so each
        // entry is the row's registration whatever its kind.
        for (int i = 0; i < count; i++) if (vrn.get(i) == null) vrn.set(i, names.get(i));
        return vrn;
    }
}
