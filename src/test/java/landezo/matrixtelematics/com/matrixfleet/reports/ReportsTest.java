/*
 * Robolectric tests that drive the reporting screens as a user would: each test signs in, opens
 * Reporting from the fleet menu, picks a group and vehicles in the selector, and then checks the
 * report screen's rows, sorting, favourites and error toasts. Journeys are appended to the backend
 * data before a screen loads, and the tests wait on backend.log (the calls the app has made) and
 * on progress bars instead of fixed delays. Rows are read by laying out each RecyclerView tall
 * enough for every child and joining each child's visible texts with "|", so expected rows are
 * written as pipe-separated strings. The groupChosen flag limits the group list to the first pick
 * of a test.
 */
package landezo.matrixtelematics.com.matrixfleet.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.DiagnosticReportActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.JourneysListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MdtReportActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ScoreFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ScoreReportActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleListSelectorActivity;

/** The reports, from sign-in through the fleet menu's Reporting entry, against the backend stand-in's data. */
@Config(qualifiers = "w480dp-h1600dp")
public class ReportsTest extends AppTestBase {

    /**
     * Computed once when the class loads. LocalDate.toString gives the ISO yyyy-MM-dd form, so
     * TODAY + "T09:00:00" is a parseable local date-time for the journey helpers.
     */
    private static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);
    /**
     * JUnit makes a new instance for each test, so this starts false in every test and the first
     * pick of each test goes through the group list.
     */
    private boolean groupChosen;

    /** Spinners tell their listener of a new selection after layout, as on a device (not at once, and not again). */
    @Before
    public void deviceSpinners() {
        // Set before each test so that every activity the test builds uses device-like spinner
        // selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // Cleared so that tests in other classes get Robolectric's default spinner behaviour
        // again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void reportingMenuOffersThePermittedReportsAndEachEntryOpensItsFlow() {
        // reportingMenu() returns only after the Events entry is laid out, so the titles read here
        // are complete.
        ReportingMenuActivity menu = reportingMenu();
        assertEquals(List.of("GPS Journey Report", "Driver Score Report", "Risk Score Report", "Diagnostic Report", "MDT Report",
                "Speed Report", "Idle Report", "Events"), titles(menu));
        // Events is checked on its own because it leads to MainActivity with a navigation
        // instruction instead of the vehicle selector bundle.
        row(menu, R.id.recyclerMenuReporting, "Events").performClick();
        Intent events = waitForStarted(menu);
        assertEquals(MainActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("VEHICLE_SELECTOR_EVENTS", events.getStringExtra("NAV_INSTRUCTIONS"));
        // Each entry holds the menu title, the expected navigation key and the expected
        // scoreTypeReport value, which is null for the non-score reports.
        String[][] flows = {{"Risk Score Report", "scoreRiskReport", "1"}, {"Driver Score Report", "scoreThreeReport", "2"},
                {"MDT Report", "mdtReport", null}, {"Idle Report", "idleReport", null}};
        for (String[] flow : flows) {
            row(menu, R.id.recyclerMenuReporting, flow[0]).performClick();
            Intent next = waitForStarted(menu);
            Bundle selector = next.getBundleExtra("VehicleListSelector");
            assertEquals(VehicleListSelectorActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(flow[1], selector.getString("VehicleListSelectorNavigationsKey"));
            assertEquals(flow[2], selector.getString("scoreTypeReport"));
            // Only the MDT report asks the selector for a single vehicle; every other flow listed
            // here allows several.
            assertEquals(!flow[1].equals("mdtReport"), selector.getBoolean("VehicleListSelectorMultiSelectKey"));
        }

        // From the live location map the map's vehicles come along: a summary report opens for them at once.
        Bundle mapVehicles = new Bundle();
        // With the vehicle ids already in the intent, the menu skips the selector, and the speed
        // report intent must carry 1001 and 1004 unchanged.
        mapVehicles.putIntegerArrayList("ReportMenuVehicles", new ArrayList<>(List.of(1001, 1004)));
        ReportingMenuActivity fromMap = open(ReportingMenuActivity.class,
                new Intent(menu, ReportingMenuActivity.class).putExtra("ReportMenu", mapVehicles));
        row(fromMap, R.id.recyclerMenuReporting, "Speed Report").performClick();
        Intent speed = waitForStarted(fromMap);
        assertEquals(ReportFilterActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals("speedReport", speed.getBundleExtra("ReportDateRange").getString("VehicleListSelectorNavigationsKey"));
        assertEquals(List.of(1001, 1004), speed.getBundleExtra("ReportDateRange").getIntegerArrayList("vehicleIdsForJourneyReportKey"));

        // Without report permissions only the journey report and the events are offered.
        JsonArray configOnly = new JsonArray();
        configOnly.add(462);
        // Replaces the manager's permissions in the backend users data with a one-entry array.
        backend.find("users", "UserName", MANAGER).add("permissions", configOnly);
        // Built fresh, without going through the fleet menu, so that the menu reloads the user
        // with the new permissions.
        ReportingMenuActivity again = Robolectric.buildActivity(ReportingMenuActivity.class).setup().get();
        // Waits for the reload, because the earlier entries can still be shown until the new
        // answer arrives.
        waitFor(() -> titles(again).size() == 2);
        assertEquals(List.of("GPS Journey Report", "Events"), titles(again));
    }

    @Test
    public void journeyReportTotalsEachVehicleSortsSavesAFavouriteAndOpensAVehiclesJourneys() {
        // Adds one more journey for 1001 to the data already held, so the LS19 ABC row counts two
        // journeys yesterday.
        journey(1001, YESTERDAY + "T14:00:00", 1200, 120, 0, 8000);
        ReportFilterActivity report = open(ReportFilterActivity.class,
                pick(reportingMenu(), "North Region", "GPS Journey Report", "LS19 ABC", "LS20 DEF"));
        assertEquals("GPS Journey Report", report.getTitle().toString());
        // Waits for the start-up loads to finish, so the period call below is not mixed up with
        // them.
        quiet();
        period(report, R.id.spinnerFilterGps, 1, R.id.progressBarJourneySummary);
        List<String> yesterday = List.of("LS19 ABC|1 hr 2 mins|00:07:00|19 Miles|2 Journeys", "LS20 DEF|1 hr 15 mins|00:15:00|38 Miles|1 Journeys");
        waitForRows(report, R.id.recyclerGPSJourneyReport, yesterday);
        // Position 1 reverses the default order, and position 7 restores it. Both are checked only
        // by the resulting row order.
        select(report, R.id.spinnerSortGps, 1);
        waitForRows(report, R.id.recyclerGPSJourneyReport, List.of(yesterday.get(1), yesterday.get(0)));
        select(report, R.id.spinnerSortGps, 7);
        waitForRows(report, R.id.recyclerGPSJourneyReport, yesterday);

        click(report, R.id.action_favourite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with an empty name must only toast and keep the dialog open.
        click(dialog.findViewById(R.id.btnSaveFavouriteName));
        assertEquals(report.getString(R.string.please_enter_a_valid_favourite_name), waitForToast());
        ((TextView) dialog.findViewById(R.id.txtFavouriteName)).setText("Leeds vans");
        click(dialog.findViewById(R.id.btnSaveFavouriteName));
        waitFor(() -> !dialog.isShowing());
        FavouriteVehicle favourite = Realm.getDefaultInstance().where(FavouriteVehicle.class).findFirst();
        assertEquals("Leeds vans", favourite.getName());
        assertEquals("reportTypeJourney", favourite.getReportType());
        // The favourite stores the service ids of the ticked vehicles: LS19 ABC is 1001 and LS20
        // DEF is 1002.
        assertEquals(List.of(1001, 1002), new ArrayList<>(favourite.getVehicleIds()));

        row(report, R.id.recyclerGPSJourneyReport, "LS20 DEF").performClick();
        Intent journeys = waitForStarted(report);
        Bundle extras = journeys.getBundleExtra("journeyIdKey");
        assertEquals(JourneysListActivity.class.getName(), journeys.getComponent().getClassName());
        assertEquals(List.of(1002), extras.getIntegerArrayList("serviceIdKey"));
        // startsWith allows anything the app appends after the time. The range covers the whole of
        // yesterday because period 1 was chosen.
        assertTrue(extras.getString("startDateJourney").startsWith(YESTERDAY + "T00:00:00"));
        assertTrue(extras.getString("endDateJourney").startsWith(YESTERDAY + "T23:59:59"));
    }

    @Test
    public void journeyReportMonthsEndAtTheirLastDayAndAnEmptyOrFailedAnswerShowsNoFigures() {
        LocalDate firstOfMonth = TODAY.withDayOfMonth(1);
        // One journey on the last day of the previous month and one on the first of this month.
        // Period 5 must show only the first and period 4 only the second.
        journey(1005, firstOfMonth.minusDays(1) + "T23:00:00", 600, 0, 0, 2000);
        journey(1006, firstOfMonth + "T00:30:00", 1800, 60, 1, 4000);
        ReportFilterActivity report = open(ReportFilterActivity.class,
                pick(reportingMenu(), "South Region", "GPS Journey Report", "BS17 MNO", "BS21 PQR"));
        quiet();
        period(report, R.id.spinnerFilterGps, 5, R.id.progressBarJourneySummary);
        // 600 s shows as 10 mins and 2000 m as 1 Miles (about 1.24 miles, shown without the
        // fraction).
        waitForRows(report, R.id.recyclerGPSJourneyReport, List.of("BS17 MNO|10 mins|00:00:00|1 Miles|1 Journeys"));
        period(report, R.id.spinnerFilterGps, 4, R.id.progressBarJourneySummary);
        // 1800 s is 30 mins, 60 s of idle is 00:01:00, and 4000 m (about 2.49 miles) shows as 2
        // Miles.
        waitForRows(report, R.id.recyclerGPSJourneyReport, List.of("BS21 PQR|30 mins|00:01:00|2 Miles|1 Journeys"));

        // From here the backend answers with an empty journeys array. Period 5 is chosen again
        // because it differs from the current selection, so the spinner reports it and a new call
        // is made.
        backend.data().add("journeys", new JsonArray());
        period(report, R.id.spinnerFilterGps, 5, R.id.progressBarJourneySummary);
        waitForRows(report, R.id.recyclerGPSJourneyReport, List.of());
        assertEquals(View.VISIBLE, report.findViewById(R.id.txtNoResults).getVisibility());

        // A string where the app expects an array makes the answer unreadable. select is used
        // instead of period, because the only thing to wait for is the toast.
        backend.data().add("journeys", new JsonPrimitive("unreadable"));
        select(report, R.id.spinnerFilterGps, 4);
        assertEquals("An error has occurred.", waitForToast());
    }

    @Test
    public void speedReportListsOnlyVehiclesThatSpedAndIdleReportSortsByIdleTime() {
        // 1003 is LS68 JKL. Its journey has no speeding events, so it is absent from the speed
        // rows, while its 1500 s of idle appears as 00:25:00 in the idle rows.
        journey(1003, YESTERDAY + "T10:00:00", 900, 1500, 0, 5000);
        ReportingMenuActivity menu = reportingMenu();
        ReportFilterActivity speed = open(ReportFilterActivity.class, pick(menu, "North Region", "Speed Report", "LS20 DEF", "LS68 JKL", "YO18 GHI"));
        assertEquals("Speed Report", speed.getTitle().toString());
        quiet();
        period(speed, R.id.spinnerFilterGps, 1, R.id.progressBarJourneySummary);
        waitForRows(speed, R.id.recyclerGPSJourneyReport, List.of("LS20 DEF|3", "YO18 GHI|1"));
        select(speed, R.id.spinnerSortGps, 1);
        waitForRows(speed, R.id.recyclerGPSJourneyReport, List.of("YO18 GHI|1", "LS20 DEF|3"));

        // The group is null because groupChosen is already true, so the selector no longer sends
        // the user to the group list.
        ReportFilterActivity idle = open(ReportFilterActivity.class, pick(menu, null, "Idle Report", "LS20 DEF", "LS68 JKL", "YO18 GHI"));
        quiet();
        period(idle, R.id.spinnerFilterGps, 1, R.id.progressBarJourneySummary);
        waitForRows(idle, R.id.recyclerGPSJourneyReport, List.of("LS20 DEF|00:15:00", "LS68 JKL|00:25:00", "YO18 GHI|00:00:00"));
        select(idle, R.id.spinnerSortGps, 1);
        waitForRows(idle, R.id.recyclerGPSJourneyReport, List.of("LS68 JKL|00:25:00", "LS20 DEF|00:15:00", "YO18 GHI|00:00:00"));
        // Position 2 sorts by ascending idle time, the reverse of position 1.
        select(idle, R.id.spinnerSortGps, 2);
        waitForRows(idle, R.id.recyclerGPSJourneyReport, List.of("YO18 GHI|00:00:00", "LS20 DEF|00:15:00", "LS68 JKL|00:25:00"));
    }

    @Test
    public void scoreSummaryPerVehicleThenTheTappedVehiclesJourneyScores() {
        // The duration is derived from start and end: 09:00 to 09:30 gives 1800 s, and with the
        // 1200 s of the 15:00 journey LS20 DEF totals 50 mins.
        scoredJourney(1002, TODAY + "T09:00:00", TODAY + "T09:30:00", 10000, 80, 70, 90);
        scoredJourney(1002, TODAY + "T15:00:00", TODAY + "T15:20:00", 30000, 60, 50, 40);
        scoredJourney(1004, TODAY + "T12:00:00", TODAY + "T12:40:00", 20000, 50, 60, 70);
        ScoreFilterActivity summary = open(ScoreFilterActivity.class,
                pick(reportingMenu(), "North Region", "Driver Score Report", "LS19 ABC", "LS20 DEF", "YO18 GHI"));
        assertEquals("Driver Score Report", summary.getTitle().toString());
        quiet();
        // Position 0 is the "Today" period that the score report shows below.
        period(summary, R.id.spinnerFilter, 0, R.id.progressBarScoreSummary);
        // Three-score: the distance-weighted acceleration, braking and speeding scores, and their mean.
        List<String> today = List.of("LS19 ABC|74|11 Miles|35 mins|1", "LS20 DEF|58|24 Miles|50 mins|2", "YO18 GHI|60|12 Miles|40 mins|1");
        waitForRows(summary, R.id.recyclerScoreSummary, today);
        select(summary, R.id.spinnerSort, 1);
        waitForRows(summary, R.id.recyclerScoreSummary, List.of(today.get(0), today.get(2), today.get(1)));
        select(summary, R.id.spinnerSort, 2);
        waitForRows(summary, R.id.recyclerScoreSummary, List.of(today.get(1), today.get(2), today.get(0)));

        row(summary, R.id.recyclerScoreSummary, "LS20 DEF").performClick();
        Intent next = waitForStarted(summary);
        // LS20 DEF's row opens the journey scores for service 1002 only.
        assertEquals(1002, (int) next.getBundleExtra("journeyIdKey").getIntegerArrayList("serviceIdKey").get(0));
        ScoreReportActivity journeys = open(ScoreReportActivity.class, next);
        assertEquals("58", text(journeys, R.id.txtOverallSummaryScore));
        assertEquals("Today", text(journeys, R.id.txtSummaryScorePeriod));
        assertEquals("24 Miles|00:50:00 Hours", text(journeys, R.id.txtSummaryDistance) + " " + text(journeys, R.id.txtDistanceUnits)
                + "|" + text(journeys, R.id.txtSummaryDuration) + " " + text(journeys, R.id.txtDurationUnit));
        // The first row is the list's header, so only rows 1 and 2 are compared with the two
        // journeys. 10000 m shows as 6.2 miles and 30000 m as 18.6 miles.
        List<String> rows = waitForRows(journeys, R.id.recyclerScoreDetails, 3);
        assertEquals(List.of("80|09:00|Kirkgate|Leeds|09:30|Temple Way|Bristol|6.2 miles in|00:30:00",
                "50|15:00|Kirkgate|Leeds|15:20|Temple Way|Bristol|18.6 miles in|00:20:00"), rows.subList(1, 3));
        // Row text starts with the overall score, so "50" picks the 15:00 journey, whose overall
        // score is (60+50+40)/3 = 50.
        row(journeys, R.id.recyclerScoreDetails, "50").performClick();
        Bundle detail = waitForStarted(journeys).getBundleExtra("bundleJourneyDetail");
        assertEquals(List.of(50, 60, 50, 40), List.of(detail.getInt("bundleScoreOverall"), detail.getInt("bundleScoreAccel"),
                detail.getInt("bundleScoreDecel"), detail.getInt("bundleScoreSpeed")));
        // The tapped journey is stored in Realm under the id passed on. Its duration of 15:00 to
        // 15:20 is 1200 s.
        assertEquals(1200, Realm.getDefaultInstance().where(Journey.class).equalTo("id", detail.getString("journeyDetailIdKey")).findFirst().getDuration());
    }

    @Test
    public void scoreSummaryOfAPeriodWithoutJourneysOrAFailedAnswer() {
        ScoreFilterActivity summary = open(ScoreFilterActivity.class,
                pick(reportingMenu(), "North Region", "Risk Score Report", "LS68 JKL", "YO18 GHI"));
        assertEquals("Risk Score Report", summary.getTitle().toString());
        quiet();
        // Only YO18 GHI has a journey in period 1, so LS68 JKL has no row.
        period(summary, R.id.spinnerFilter, 1, R.id.progressBarScoreSummary);
        // Risk score: all five components, YO18 GHI's night drive pulls it down.
        waitForRows(summary, R.id.recyclerScoreSummary, List.of("YO18 GHI|79|25 Miles|50 mins|1"));
        // This test adds no journeys, so today yields no rows and the empty-state text.
        period(summary, R.id.spinnerFilter, 0, R.id.progressBarScoreSummary);
        waitForRows(summary, R.id.recyclerScoreSummary, List.of());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.txtNoResultsScore).getVisibility());

        backend.data().add("journeys", new JsonPrimitive("unreadable"));
        // Position 1 again differs from the current selection (0), so a new call is made and it
        // fails on the unreadable journeys.
        select(summary, R.id.spinnerFilter, 1);
        assertEquals(summary.getString(R.string.default_error_message), waitForToast());
    }

    @Test
    public void mdtMessagesOfOneVehicleForOneDayBothWaysRoundOrTheirAbsence() {
        MdtReportActivity mdt = open(MdtReportActivity.class, pick(reportingMenu(), "North Region", "MDT Report", "LS19 ABC"));
        // The day is set through the date picker and confirmed with the same button that opened
        // it.
        pickDay(mdt, YESTERDAY);
        // The trailing space lets the date be joined directly to the time, matching the row's
        // date-time text.
        String day = YESTERDAY.format(DateTimeFormatter.ofPattern("MM/dd/yyyy "));
        List<String> newestFirst = List.of(day + "17:45:00|Back at the depot", day + "08:55:00|Delivery 1 of 3 done",
                day + "08:05:00|Leaving for York");
        waitForRows(mdt, R.id.recyclerMdt, newestFirst);
        // The button toggles the order and then shows the ascending label, and the rows reverse.
        click(mdt, R.id.btnSort);
        assertEquals(mdt.getString(R.string.sort_ascending), text(mdt, R.id.btnSort));
        waitForRows(mdt, R.id.recyclerMdt, List.of(newestFirst.get(2), newestFirst.get(1), newestFirst.get(0)));

        pickDay(mdt, TODAY);
        assertEquals(mdt.getString(R.string.no_mdt_error_message), waitForToast());
        // Clears the recorded toasts so that the next check sees only the toast that follows.
        ShadowToast.reset();
        backend.data().add("mdtMessages", new JsonPrimitive("unreadable"));
        pickDay(mdt, YESTERDAY);
        assertEquals(mdt.getString(R.string.default_error_message), waitForToast());
    }

    @Test
    public void diagnosticLogOfOneVehicleOverAtMostFiveDays() {
        DiagnosticReportActivity log = open(DiagnosticReportActivity.class,
                pick(reportingMenu(), "North Region", "Diagnostic Report", "LS19 ABC"));
        // Confirming with no dates shows an error on the start field.
        click(log, R.id.btnConfirm);
        assertEquals(log.getString(R.string.enter_start_date), error(log, R.id.tiReportStart));
        // A seven-day span exceeds the five-day limit and is rejected on the end field.
        pickDate(log, R.id.etStartDate, TODAY.minusDays(7));
        pickDate(log, R.id.etEndDate, TODAY);
        click(log, R.id.btnConfirm);
        assertEquals(log.getString(R.string.date_outside_range), error(log, R.id.tiReportEnd));
        // The end is set first, so setting the start to today leaves the end before the start.
        pickDate(log, R.id.etEndDate, YESTERDAY);
        pickDate(log, R.id.etStartDate, TODAY);
        click(log, R.id.btnConfirm);
        assertEquals(log.getString(R.string.enter_end_date_before_start), error(log, R.id.tiReportEnd));
        // None of the rejected ranges reached the backend: no logged call ends with the telemetry
        // path.
        assertTrue(backend.log.stream().noneMatch(call -> call.endsWith("mobileservicetelemetry")));

        pickDate(log, R.id.etStartDate, YESTERDAY);
        pickDate(log, R.id.etEndDate, TODAY);
        click(log, R.id.btnConfirm);
        // Rows are grouped under day headers, and each event row holds the time, event type,
        // two-line address and speed.
        List<String> byDate = List.of("Yesterday", "08:10:00|JOURNEY_START_EVENT|Kirkstall Road,\nLeeds|0", "08:31:00|OVERSPEED_EVENT|A64,\nTadcaster|78",
                "08:45:00|DISTANCE_EVENT|Tadcaster Road,\nYork|30", "08:52:30|JOURNEY_END_EVENT|Micklegate,\nYork|0", "Today",
                "07:30:00|JOURNEY_START_EVENT|Wellington Street,\nLeeds|0", "07:47:00|DISTANCE_EVENT|Park Lane,\nLeeds|30",
                "08:05:00|JOURNEY_END_EVENT|Kirkstall Road,\nLeeds|0");
        waitForRows(log, R.id.recyclerDiagnostic, byDate);
        select(log, R.id.spinnerSort, 2);
        // Highest road speed first: the overspeed row heads the list.
        waitFor(() -> rows(log, R.id.recyclerDiagnostic).size() > 1 && byDate.get(2).equals(rows(log, R.id.recyclerDiagnostic).get(1)));

        // This is a valid range on days that have no telemetry, so the empty-result toast appears.
        pickDate(log, R.id.etStartDate, TODAY.minusDays(4));
        pickDate(log, R.id.etEndDate, TODAY.minusDays(3));
        click(log, R.id.btnConfirm);
        assertEquals("There are no reports for the parameters that have been selected", waitForToast());
        ShadowToast.reset();
        backend.data().add("telemetry", new JsonPrimitive("unreadable"));
        // The end date is picked again before confirming the same range, and this time the backend
        // answers with unreadable telemetry.
        pickDate(log, R.id.etEndDate, TODAY.minusDays(3));
        click(log, R.id.btnConfirm);
        assertEquals("An error has occurred.", waitForToast());
    }

    // ---- the app's screens as a user goes through them ----

    /** Signs in and opens Reporting from the fleet menu. */
    private ReportingMenuActivity reportingMenu() {
        // Opens the fleet menu with the intent signIn returns for the manager's credentials.
        FleetMenuActivity fleet = open(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD));
        row(fleet, R.id.recyclerMenu, "Reporting").performClick();
        ReportingMenuActivity menu = open(ReportingMenuActivity.class, waitForStarted(fleet));
        // The result is discarded; the call only waits until Events, the last entry, is laid out,
        // so the menu has finished loading.
        row(menu, R.id.recyclerMenuReporting, "Events");
        return menu;
    }

    /**
     * Taps the menu entry; on the first visit the vehicle selector sends the new user to choose a group; then ticks the
     * vehicles (or taps the one vehicle) and continues. Returns the report's intent.
     */
    private Intent pick(ReportingMenuActivity menu, String group, String entry, String... registrations) {
        // The selector is built from the started intent instead of open(), because its controller
        // is needed to pause and resume it after a group is chosen.
        row(menu, R.id.recyclerMenuReporting, entry).performClick();
        ActivityController<VehicleListSelectorActivity> controller =
                Robolectric.buildActivity(VehicleListSelectorActivity.class, waitForStarted(menu)).setup();
        VehicleListSelectorActivity selector = controller.get();
        if (!groupChosen) {
            GroupListActivity groups = open(GroupListActivity.class, waitForStarted(selector));
            // Tapping the row's arrow chooses the group and finishes the group list.
            click(row(groups, R.id.groups_recycler, group).findViewById(R.id.imgBtnListItemArrow));
            waitFor(groups::isFinishing);
            // Pause and resume make the selector reload its vehicles for the group just chosen.
            controller.pause().resume();
            groupChosen = true;
        }
        for (String registration : registrations) {
            View vehicle = row(selector, R.id.recyclerVehicleList, registration);
            // A single registration means a single-select flow, where tapping the row continues at
            // once. Otherwise each vehicle's checkbox is ticked.
            click(registrations.length == 1 ? vehicle : vehicle.findViewById(R.id.cbFavouriteSelect));
        }
        // With several vehicles ticked, the view with id spinnerSortGps in the selector is tapped
        // to continue.
        if (registrations.length > 1) click(selector, R.id.spinnerSortGps);
        return waitForStarted(selector);
    }

    private void pickDay(MdtReportActivity mdt, LocalDate day) {
        click(mdt, R.id.btnSelectDate);
        ((DatePicker) mdt.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(mdt, R.id.btnSelectDate);
    }

    /** Touches the date field and sets the date in the picker dialog it opens. */
    private static void pickDate(Activity activity, int field, LocalDate date) {
        // A touch-down (not a click) is what opens the picker dialog for these fields.
        activity.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's month is zero-based as well.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for the dialog to close so that the next getLatestDialog() call finds a new
        // picker.
        waitFor(() -> !picker.isShowing());
    }

    private void journey(int serviceId, String start, int duration, int idle, int speeding, int distance) {
        JsonObject j = new JsonObject();
        j.addProperty("ServiceID", serviceId);
        j.addProperty("StartDate", start);
        // The end date equals the start; scoredJourney overwrites it when an end is given.
        j.addProperty("EndDate", start);
        j.addProperty("Duration", duration);
        j.addProperty("IdleDuration", idle);
        j.addProperty("SpeedingEventCount", speeding);
        j.addProperty("Distance", distance);
        // Appended to the backend's journeys list, so calls add to the data already held instead
        // of replacing it.
        backend.list("journeys").add(j);
    }

    private void scoredJourney(int serviceId, String start, String end, int distance, int acceleration, int braking, int speeding) {
        // Whole seconds between start and end, e.g. 15:00 to 15:20 gives 1200.
        int duration = (int) java.time.Duration.between(java.time.LocalDateTime.parse(start), java.time.LocalDateTime.parse(end)).getSeconds();
        journey(serviceId, start, duration, 0, 0, distance);
        // Picks up the journey just appended so that the remaining fields can be added to it.
        JsonObject j = backend.list("journeys").get(backend.list("journeys").size() - 1).getAsJsonObject();
        j.addProperty("EndDate", end);
        String[] places = {"StartStreet", "Kirkgate", "StartTown", "Leeds", "EndStreet", "Temple Way", "EndTown", "Bristol"};
        // places holds key/value pairs, so the loop steps by two.
        for (int i = 0; i < places.length; i += 2) j.addProperty(places[i], places[i + 1]);
        // Urban and night scores are fixed at 100, so only the three given scores vary between
        // journeys.
        int[] scores = {acceleration, braking, speeding, 100, 100};
        String[] names = {"AccelerationScore", "DecelerationScore", "SpeedingScore", "UrbanScore", "NightScore"};
        for (int i = 0; i < names.length; i++) j.addProperty(names[i], scores[i]);
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early when a flow leads to a different screen than the test expects to build.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its first loads have
        // begun when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs what waits on the main looper's clock: layouts, spinner selections, dialog buttons. */
    private static void settle() {
        // Runs main-looper tasks due within the next 100 ms; the waits below call this on every
        // poll.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Waits until the app has sent no call for a while (screens that load the same thing more than once). */
    private void quiet() {
        // last[0] is when the call count last changed and last[1] is that count. Starting at -1
        // makes the first poll always record the current count.
        long[] last = {System.currentTimeMillis(), -1};
        waitFor(() -> {
            settle();
            if (backend.log.size() != last[1]) {
                last[1] = backend.log.size();
                last[0] = System.currentTimeMillis();
            }
            // 300 ms without a new call counts as quiet, and waitFor keeps polling until then.
            return System.currentTimeMillis() - last[0] > 300;
        });
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /** Chooses a period and waits for its answer. */
    private void period(Activity activity, int spinner, int position, int progress) {
        // Counts calls before selecting, so the wait below needs a call made after the selection.
        int calls = backend.log.size();
        select(activity, spinner, position);
        // Both conditions are needed: the progress bar may still be hidden before the new call
        // starts.
        waitFor(() -> backend.log.size() > calls && activity.findViewById(progress).getVisibility() != View.VISIBLE);
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int layout) {
        // String.valueOf turns a missing error into "null" instead of throwing.
        return String.valueOf(((TextInputLayout) activity.findViewById(layout)).getError());
    }

    /** The rows the list shows, each as the texts of its visible views joined by "|". */
    private static List<String> rows(Activity activity, int list) {
        // Runs pending updates first so that the adapter's latest data is laid out.
        settle();
        RecyclerView recycler = activity.findViewById(list);
        // A tall list, so every row is laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out 1080x5000 px lets every row of these lists exist as a child, so
        // child i is row i.
        recycler.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(recycler.getChildAt(i), texts);
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /**
     * Depth-first, so texts appear in layout order. Hidden subtrees and empty texts are skipped,
     * and buttons count because they are TextViews.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void waitForRows(Activity activity, int list, List<String> expected) {
        try {
            // Polls until the rows equal the expected list exactly, including their order.
            waitFor(() -> rows(activity, list).equals(expected));
        } catch (AssertionError e) {
            // Reached when waitFor gives up; repeating the comparison makes the failure show the
            // expected and the actual rows.
            assertEquals(expected, rows(activity, list));
        }
    }

    private static List<String> waitForRows(Activity activity, int list, int count) {
        // Waits for a count only, and re-reads the rows afterwards because the lambda's list is
        // not kept.
        waitFor(() -> rows(activity, list).size() == count);
        return rows(activity, list);
    }

    private static View row(Activity activity, int list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Rows are re-read on every poll, so views recycled by a new layout are found again.
            List<String> rows = rows(activity, list);
            for (int i = 0; i < rows.size(); i++) {
                // Compares only the first text of the row. The loop does not stop, so the last
                // matching row wins.
                if (rows.get(i).split("\\|")[0].equals(text)) found[0] = ((RecyclerView) activity.findViewById(list)).getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> titles(Activity menu) {
        List<String> titles = new ArrayList<>();
        // Takes the first text of each menu row, its title.
        for (String row : rows(menu, R.id.recyclerMenuReporting)) titles.add(row.split("\\|")[0]);
        return titles;
    }
}
