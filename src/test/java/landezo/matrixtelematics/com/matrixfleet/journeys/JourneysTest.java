/*
 * Robolectric tests walk from the live vehicle list to the GPS journey and score reports. They
 * check the journey list and journey details against the data the test backend serves. Each screen
 * is built with Robolectric.buildActivity from the intent the previous screen started, picked up
 * with waitForStarted, so the helpers at the bottom chain together. choose gives a report's
 * intent, reportFilter builds the filter, yesterday narrows its range, and openJourneys taps LS19
 * ABC. Spinner selection is switched to device behaviour before each test and restored after it.
 * Row, text, map and field lookups are shared with LiveLocationTest.
 */
package landezo.matrixtelematics.com.matrixfleet.journeys;

import static landezo.matrixtelematics.com.matrixfleet.journeys.LiveLocationTest.field;
import static landezo.matrixtelematics.com.matrixfleet.journeys.LiveLocationTest.map;
import static landezo.matrixtelematics.com.matrixfleet.journeys.LiveLocationTest.row;
import static landezo.matrixtelematics.com.matrixfleet.journeys.LiveLocationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.model.JourneyTelemetry;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.JourneyDetailsActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.JourneysListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.LiveLocationMapActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ScoreFilterActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ScoreReportActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VehicleListSelectorActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;

public class JourneysTest extends AppTestBase {

    /** Robolectric's spinner calls its listener on every setSelection, which a device doesn't; the report filter then loops. */
    @Before
    public void deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void robolectricSpinners() {
        // The property is cleared after each test, so later tests get Robolectric's default
        // spinner behaviour back.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void journeyListShowsTheVehiclesJourneysOfTheWeekByDayNewestFirst() {
        // The report filter opens on this week by default, so the list holds the journeys of up to
        // three days.
        JourneysListActivity journeys = openJourneys(openJourneyReport());
        RecyclerView list = journeys.findViewById(R.id.recyclerJourneys);
        View today = row(list, "Kirkstall Road");
        // This week runs from Sunday to Saturday: yesterday is in unless today is Sunday, the day before unless today is
        // Sunday or Monday.
        int days = Math.min(3, LocalDate.now().getDayOfWeek().getValue() % 7 + 1);
        // Each day gives two adapter items, a day header and its journey. Worked through: on a
        // Tuesday getValue is 2, so days = min(3, 2 % 7 + 1) = 3, giving six items. On a Sunday it
        // is 7 % 7 + 1 = 1, giving two.
        assertEquals(2 * days, list.getAdapter().getItemCount());
        // Realm holds one stored Journey for service 1001 per day counted.
        assertEquals(days, Realm.getDefaultInstance().where(Journey.class).equalTo("serviceId", 1001).findAll().size());
        String header = text(list.getChildAt(0), R.id.txtJourneyDatetime);
        // The header text is passed as the message, so a failure shows what was actually rendered.
        assertTrue(header, header.startsWith(DateTimeHelper.INSTANCE.getAbbreviatedDate(new Date()) + " 11.5 miles in "));
        assertEquals("07:30", text(today, R.id.txtJourneyStartTime));
        assertEquals("11.5 miles in", text(today, R.id.txtJourneyMiles));
        assertEquals("Wellington Street", text(today, R.id.txtStartStreet));
        // Only when yesterday is inside the week does a second day header sit at position 2,
        // holding the York journey.
        if (days > 1) {
            assertEquals(0, list.getAdapter().getItemViewType(2));
            assertEquals("York", text(row(list, "Micklegate"), R.id.txtEndTown));
        }
    }

    @Test
    public void journeyDetailsDrawTheRouteOfThatJourneyWithPointInfoAndLayers() {
        // The range is set to yesterday so the Micklegate journey is listed even on a Sunday.
        JourneysListActivity journeys = openJourneys(yesterday(openJourneyReport()));
        row(journeys.findViewById(R.id.recyclerJourneys), "Micklegate").performClick();
        Intent next = waitForStarted(journeys);
        JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, next).setup().get();
        View screen = details.findViewById(android.R.id.content);
        assertEquals("Leeds", text(screen, R.id.txtJourneyStartLocation));
        assertEquals("York", text(screen, R.id.txtJourneyEndLocation));
        assertTrue(text(screen, R.id.txtJourneyDistanceAndDuration).startsWith("15.0 miles in "));
        // The scores button is hidden when the details come from the journey list. The score
        // report route below shows it.
        assertEquals(View.GONE, details.findViewById(R.id.fabScores).getVisibility());

        GoogleMap map = map(details, R.id.mapJourney);
        // field reads the map's markers list. It fills after the route loads, so the size is
        // awaited before the first and last positions are checked.
        List<Marker> route = field(map, "markers");
        waitFor(() -> route.size() == 3);
        assertEquals(53.81, route.get(0).getPosition().latitude, 1e-9);
        assertEquals(-1.1, route.get(2).getPosition().longitude, 1e-9);
        String journeyId = next.getBundleExtra("bundleJourneyDetail").getString("journeyDetailIdKey");
        // Three telemetry rows are stored for this journey, matching the three markers.
        assertEquals(3, Realm.getDefaultInstance().where(JourneyTelemetry.class).equalTo("journeyId", journeyId).findAll().size());
        // The middle marker's info window is built by calling the adapter the app set on the map,
        // as a tap would.
        View speeding = ((GoogleMap.InfoWindowAdapter) field(map, "infoWindowAdapter")).getInfoWindow(route.get(1));
        assertEquals(details.getString(R.string.speeding_event), text(speeding, R.id.txtMarkerTitle));
        assertEquals("81 mph", text(speeding, R.id.txtMarkerSpeed));
        assertEquals("78 mph", text(speeding, R.id.txtMarkerSpeedLimit));
        assertEquals("A64", text(speeding, R.id.txtMarkerLocation));

        click(details, R.id.fabMapLayers);
        PopupWindow layers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // performClick returns true only if a listener handled the tap.
        assertTrue(layers.getContentView().findViewById(R.id.btnTerrainLayer).performClick());
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());

        // Up starts the journey list carrying the same start-date bundle, so the list reopens on
        // the range it came from.
        shadowOf(details).clickMenuItem(android.R.id.home);
        Intent up = waitForStarted(details);
        assertEquals(JourneysListActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(journeys.getIntent().getBundleExtra("journeyIdKey").getString("startDateJourney"),
                up.getBundleExtra("journeyIdKey").getString("startDateJourney"));
    }

    @Test
    public void aScoreReportsJourneyShowsItsRouteAndItsScores() {
        VehicleListSelectorActivity vehicles = Robolectric.buildActivity(VehicleListSelectorActivity.class,
                choose(R.string.score_three_report_menu_title, "LS19 ABC")).setup().get();
        row(vehicles.findViewById(R.id.recyclerVehicleList), "LS19 ABC").performClick();
        // This tap is what starts the score filter screen, which waitForStarted then returns.
        click(vehicles, R.id.spinnerSortGps);
        ScoreFilterActivity scores = Robolectric.buildActivity(ScoreFilterActivity.class, waitForStarted(vehicles)).setup().get();
        row(scores.findViewById(R.id.recyclerScoreSummary), "LS19 ABC").performClick();
        ScoreReportActivity report = Robolectric.buildActivity(ScoreReportActivity.class, waitForStarted(scores)).setup().get();
        row(report.findViewById(R.id.recyclerScoreDetails), "Kirkstall Road").performClick();
        JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, waitForStarted(report)).setup().get();
        List<Marker> route = field(map(details, R.id.mapJourney), "markers");
        waitFor(() -> route.size() == 3);

        click(details, R.id.fabScores);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.score_three_report_menu_title), text(dialog.getWindow().getDecorView(), R.id.txtReportTitle));
        assertEquals("74", text(dialog.getWindow().getDecorView(), R.id.txtOverallScore));
        assertEquals("82", text(dialog.getWindow().getDecorView(), R.id.txtAccelScore));
        // The night score is hidden in the dialog for this journey.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtNightScore).getVisibility());
    }

    /** In German, whose decimal separator is a comma. */
    @Test
    @Config(qualifiers = "de")
    public void kilometresAreShownWhenTheUserPrefersThem() {
        // The range is set and the unit preference stored before openJourneys builds the list, so
        // the list and the details read the preference when they are created.
        ReportFilterActivity filter = yesterday(openJourneyReport());
        new UserRepository().setUserPreference(2);
        JourneysListActivity journeys = openJourneys(filter);
        RecyclerView list = journeys.findViewById(R.id.recyclerJourneys);
        // 15.0 miles is about 24.14 km and is shown as a whole 24, so no German decimal comma
        // appears.
        assertEquals("24 km in", text(row(list, "Kirkstall Road"), R.id.txtJourneyMiles));
        assertTrue(text(list.getChildAt(0), R.id.txtJourneyDatetime).contains(" 24 km in "));
        row(list, "Micklegate").performClick();
        JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, waitForStarted(journeys)).setup().get();
        assertTrue(text(details.findViewById(android.R.id.content), R.id.txtJourneyDistanceAndDuration).startsWith("24 km in "));
        GoogleMap map = map(details, R.id.mapJourney);
        List<Marker> route = field(map, "markers");
        waitFor(() -> route.size() == 3);
        View speeding = ((GoogleMap.InfoWindowAdapter) field(map, "infoWindowAdapter")).getInfoWindow(route.get(1));
        // 81 mph is about 130.4 km/h, shown rounded to 130.
        assertEquals("130 km/h", text(speeding, R.id.txtMarkerSpeed));
    }

    @Test
    public void aVehicleWithoutJourneysIsLeftOutAServerErrorIsShownAndANarrowerRangeShowsOnlyItsDay() {
        ReportFilterActivity week = reportFilter(choose(R.string.gps_journey_report_menu_title, "LS68 JKL", "LS19 ABC"));
        RecyclerView summaries = week.findViewById(R.id.recyclerGPSJourneyReport);
        // Two vehicles were chosen, yet only LS19 ABC has a summary row. LS68 JKL has no journeys
        // in the week.
        row(summaries, "LS19 ABC");
        assertEquals(1, summaries.getAdapter().getItemCount());
        JsonObject vehicle = backend.find("vehicles", "ID", 1001);
        // Removing vehicle 1001 from the backend makes the journeys call fail with the server's
        // message, shown as a toast and leaving the list empty.
        backend.list("vehicles").remove(vehicle);
        JourneysListActivity failed = openJourneys(week);
        assertEquals("No such vehicle.", waitForToast());
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.recyclerJourneys)).getAdapter().getItemCount());

        // The vehicle is put back before a new filter is built from the same intent, which starts
        // again on this week.
        backend.list("vehicles").add(vehicle);
        ReportFilterActivity yesterday = reportFilter(week.getIntent());
        AdapterView<?> range = yesterday.findViewById(R.id.spinnerFilterGps);
        // Position 1 is the range that yesterday() selects.
        range.getOnItemSelectedListener().onItemSelected(range, null, 1, 1);
        RecyclerView list = openJourneys(yesterday).findViewById(R.id.recyclerJourneys);
        assertEquals("York", text(row(list, "Micklegate"), R.id.txtEndTown));
        // One day header and one journey: only yesterday's Micklegate journey.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---- the way the app gets there

    /** Live list → LS19 ABC's map → Reports → GPS journey report: the report filter, this week by default. */
    static ReportFilterActivity openJourneyReport() {
        return reportFilter(choose(R.string.gps_journey_report_menu_title, "LS19 ABC"));
    }

    /** Live list → the map of the vehicles (checked in select mode when more than one) → Reports → the report: the intent it starts. */
    static Intent choose(int report, String... vehicles) {
        LiveLocationActivity live = LiveLocationTest.openLiveList().get();
        RecyclerView list = live.findViewById(R.id.recyclerVehicles);
        // Select mode is switched on before the taps, so each tap checks its row and View on map
        // opens them together. With one vehicle, the row tap alone starts the map.
        if (vehicles.length > 1) ((Toolbar) live.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_select_vehicles, 0);
        for (String vehicle : vehicles) row(list, vehicle).performClick();
        if (vehicles.length > 1) click(live, R.id.btnViewOnMap);
        LiveLocationMapActivity map = Robolectric.buildActivity(LiveLocationMapActivity.class, waitForStarted(live)).setup().get();
        click(map, R.id.btnMapReports);
        ReportingMenuActivity menu = Robolectric.buildActivity(ReportingMenuActivity.class, waitForStarted(map)).setup().get();
        row(menu.findViewById(R.id.recyclerMenuReporting), menu.getString(report)).performClick();
        // The report's intent is returned rather than an activity, so each caller builds the
        // screen it needs.
        return waitForStarted(menu);
    }

    /** Sets the filter's range to yesterday, whose journeys this week leaves out on a Sunday. */
    static ReportFilterActivity yesterday(ReportFilterActivity filter) {
        AdapterView<?> range = filter.findViewById(R.id.spinnerFilterGps);
        // The listener is called directly with position 1, as a user's pick would call it.
        range.getOnItemSelectedListener().onItemSelected(range, null, 1, 1);
        return filter;
    }

    static ReportFilterActivity reportFilter(Intent intent) {
        return Robolectric.buildActivity(ReportFilterActivity.class, intent).setup().get();
    }

    /** Taps LS19 ABC's row in the filter: its journeys in the filter's range. */
    static JourneysListActivity openJourneys(ReportFilterActivity filter) {
        // LS19 ABC's row must be listed in the filter for the tap to start the journey list.
        row(filter.findViewById(R.id.recyclerGPSJourneyReport), "LS19 ABC").performClick();
        return Robolectric.buildActivity(JourneysListActivity.class, waitForStarted(filter)).setup().get();
    }
}
