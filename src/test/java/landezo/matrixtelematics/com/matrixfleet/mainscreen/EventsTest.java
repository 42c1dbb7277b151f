/*
 * Robolectric tests cover MainActivity's tracking and events screens through MainScreenTestBase
 * and its backend. They cover group choice, the tracking and camera-vehicle selectors, a vehicle's
 * events by range, playing, downloading and requesting video, and a token refresh after the stored
 * session expires. Most tests start from leedsEvents, which opens the events menu and picks Leeds
 * Depot; openEvents then taps a vehicle and returns the events list once it holds the expected
 * rows. Tests change backend data (vehicles, alert logs, permissions) before the app fetches it.
 * Because the screens load asynchronously, they wait with settle, waitFor and waitForSnackbar.
 */
package landezo.matrixtelematics.com.matrixfleet.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity;
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder.VehicleFinderFragment;
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorAdapter;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorItem;
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerFragment;

public class EventsTest extends MainScreenTestBase {

    /** Reporting → Events → change group to Leeds Depot. */
    /**
     * LS19 ABC's events in the screen's default range, this week (Sunday to Saturday): today's crash and requested
     * download, and yesterday's panic video and completed download unless today is Sunday.
     */
    private static final int THIS_WEEK = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 4;

    private MainActivity leedsEvents() {
        MainActivity main = openMain(true, R.string.event_report_menu_title);
        changeGroup("North Region", "Leeds Depot");
        return main;
    }

    private String regAt(RecyclerView list, int i) {
        return text(row(list, i), R.id.txtGpsVehicleReg);
    }

    /** Taps the vehicle's row on the selector and waits for its events. */
    private RecyclerView openEvents(MainActivity main, int position, int rows) {
        // The selector must list its two camera vehicles before the tap. performClick returns true
        // only if the row had a listener.
        assertTrue(row(rows(main, R.id.recyclerGPSReportVehicles, 2), position).performClick());
        // The fragment being shown is not enough; its view must also exist before the list is
        // looked up.
        settle(() -> shown(main) instanceof EventsFragment && shown(main).getView() != null);
        return rows(main, R.id.recyclerEvents, rows);
    }

    private static String local(String serverTime, String pattern) {
        // The server time is parsed without a zone and reformatted with the pattern, giving the
        // text an event row should show for it.
        return LocalDateTime.parse(serverTime).format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void trackingListsTheGroupsVehiclesOnceAGroupIsChosenAndATapOpensTheFinder() {
        MainActivity main = openMain(false, R.string.tracking_title);
        assertEquals(main.getString(R.string.finder_header), main.getTitle().toString());
        settle(() -> main.findViewById(R.id.recyclerGPSReportVehicles) != null);
        assertEquals(main.getString(R.string.no_group), text(main.getWindow().getDecorView(), R.id.txtGPSGroupName));
        // Before any group is chosen, the tracking list is empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerGPSReportVehicles)).getAdapter().getItemCount());

        // The finder loads the vehicle's picture and can't take an empty address, so this one has a picture.
        backend.find("vehicles", "ID", 1002).addProperty("IconURL", backend.baseUrl() + "/icons/van.png");
        changeGroup("North Region", "Leeds Depot");
        // All three Leeds Depot vehicles are listed here, where the events selector lists only the
        // two with cameras.
        RecyclerView list = rows(main, R.id.recyclerGPSReportVehicles, 3);
        assertEquals("Leeds Depot", text(main.getWindow().getDecorView(), R.id.txtGPSGroupName));
        assertEquals("LS19 ABC", regAt(list, 0));
        assertEquals("LS20 DEF", regAt(list, 1));
        assertEquals("LS68 JKL", regAt(list, 2));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtCrash).getVisibility());
        assertTrue(row(list, 1).performClick());
        settle(() -> shown(main) instanceof VehicleFinderFragment);
        // The finder receives the tapped vehicle as its VEHICLE argument. Its server id, 1002, is
        // that of the second row.
        assertEquals(1002, shown(main).requireArguments().<VehicleEntity>getParcelable("VEHICLE").getServerId());
    }

    @Test
    public void trackingWithAnExpiredSessionRefreshesItThroughRetrofitAndStoresTheNewToken() {
        MainActivity main = openMain(false, R.string.tracking_title);
        SupportSQLiteDatabase room = RoomService.getAppDataBase(main).getOpenHelper().getWritableDatabase();
        // The session row is written asynchronously after login, so the test waits for it before
        // overwriting it.
        waitFor(() -> session(room) != null);
        // Expired on the device, and its token is one the server no longer takes.
        room.execSQL("UPDATE session SET access_token = ?, expiry_date_time = ?", new Object[]{"revoked", 0});
        // The log is cleared so the token call found below must come from the group change.
        backend.log.clear();

        changeGroup("North Region", "Leeds Depot");
        rows(main, R.id.recyclerGPSReportVehicles, 3);
        // Loading the group's vehicles with the rejected token led to a token request.
        assertTrue(backend.log.contains("POST /OAuth/token"));
        Session realm = Realm.getDefaultInstance().where(Session.class).findFirst();
        // Realm and Room hold the same new tokens, compared in the "access refresh" form that
        // session() builds.
        assertEquals(realm.getAccessToken() + " " + realm.getRefreshToken(), session(room));
        assertNotEquals("revoked", realm.getAccessToken());
    }

    /** The Room session's access and refresh tokens. */
    private static String session(SupportSQLiteDatabase room) {
        try (Cursor c = room.query("SELECT access_token, refresh_token FROM session")) {
            // Gives null while the table is empty; only the first row is read.
            return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) : null;
        }
    }

    @Test
    public void eventsSelectorListsCameraVehiclesWithTheWeeksVideoCountsSortedByTheChosenType() {
        MainActivity main = leedsEvents();
        assertEquals(main.getString(R.string.events_header), main.getTitle().toString());
        RecyclerView list = rows(main, R.id.recyclerGPSReportVehicles, 2);
        assertEquals("LS19 ABC", regAt(list, 0));
        View abc = row(list, 0);
        // The counts follow the column order of ids: crash, panic, acceleration, deceleration,
        // cornering, download.
        String[] counts = {"1", "1", "1", "0", "0", "1"};
        int[] ids = {R.id.txtCrash, R.id.txtPanic, R.id.txtAccel, R.id.txtDecel, R.id.txtCorner, R.id.txtDownload};
        for (int i = 0; i < ids.length; i++) assertEquals(counts[i], text(abc, ids[i]));
        assertEquals("2", text(row(list, 1), R.id.txtPanic));

        Spinner sort = main.findViewById(R.id.spinnerFilter);
        assertEquals(View.VISIBLE, sort.getVisibility());
        String[] firstBy = {"LS19 ABC", "LS19 ABC", "LS68 JKL", "LS19 ABC", "LS19 ABC", "LS19 ABC", "LS19 ABC"};
        // firstBy is indexed by spinner position, and only positions 2, 1, 6 and 0 are visited.
        // Selecting 2 again after 1 checks that the order follows every change, not only the
        // first; position 2 is the only one that brings LS68 JKL to the top.
        for (int type : new int[]{2, 1, 2, 6, 0}) {
            sort.setSelection(type);
            settle(() -> regAt(list, 0).equals(firstBy[type]));
        }

        // A group without cameras says so.
        changeGroup("North Region", "York Depot");
        // A group without cameras gives the no_cameras snackbar and empties the list.
        waitForSnackbar(main, R.string.no_cameras);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aVehiclesEventsOfTheRangeListCrashAndPanicVideosAndDownloadsAndOneStreams() {
        MainActivity main = leedsEvents();
        RecyclerView events = openEvents(main, 0, THIS_WEEK);
        // The backend's first alert log is the crash shown in the first row.
        JsonObject crash = backend.list("alertLogs").get(0).getAsJsonObject();
        View first = row(events, 0);
        assertEquals("LS19 ABC", text(first, R.id.txtVRN));
        assertEquals(main.getString(R.string.crash), text(first, R.id.txtVideoType));
        assertEquals(local(crash.get("AlertTime").getAsString(), "dd/MM/yy HH:mm"), text(first, R.id.txtEventTime));

        // Today: the crash and the requested download.
        ((Spinner) main.findViewById(R.id.spinnerFilter)).setSelection(0);
        // The filter reloads asynchronously, so the count is awaited before the rows are read.
        settle(() -> events.getAdapter().getItemCount() == 2);
        assertEquals(main.getString(R.string.crash), text(row(events, 0), R.id.txtVideoType));
        assertEquals(main.getString(R.string.requested), text(row(events, 1), R.id.txtStatus));
        // A requested download has no Watch button yet.
        assertEquals(View.GONE, row(events, 1).findViewById(R.id.btnWatch).getVisibility());

        // Yesterday leaves out today's crash and today's request.
        ((Spinner) main.findViewById(R.id.spinnerFilter)).setSelection(1);
        // Both rows are awaited together because the adapter is refilled asynchronously and the
        // old rows could still match one condition.
        settle(() -> main.getString(R.string.panic_video).equals(text(row(events, 0), R.id.txtVideoType))
                && main.getString(R.string.completed).equals(text(row(events, 1), R.id.txtStatus)));
        assertEquals(2, events.getAdapter().getItemCount());

        assertTrue(row(events, 0).findViewById(R.id.btnWatch).performClick());
        settle(() -> shown(main) instanceof VideoPlayerFragment && shown(main).getView() != null);
        VideoView player = main.findViewById(R.id.videoPlayer);
        // The panic video's path is built from the backend's base URL, and playback has started.
        assertEquals(backend.baseUrl() + "/videos/1001-panic-b.mp4", shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        main.onBackPressed();
        settle(() -> shown(main) instanceof EventsFragment);
    }

    @Test
    public void downloadingAnEventWritesTheFileMarksTheRowLocalAndTheNextTapOpensIt() throws Exception {
        MainActivity main = leedsEvents();
        RecyclerView events = openEvents(main, 0, THIS_WEEK);
        // The first tap downloads the file. An amber filter on the button marks the row as saved
        // locally.
        assertTrue(row(events, 0).findViewById(R.id.btnDownload).performClick());
        PorterDuffColorFilter amber = new PorterDuffColorFilter(ContextCompat.getColor(main, R.color.colorAmber), PorterDuff.Mode.SRC_ATOP);
        // The test settles until the button's filter has the same colour and mode as amber.
        settle(() -> amber.equals(((ImageView) row(events, 0).findViewById(R.id.btnDownload)).getColorFilter()));
        File[] files = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ocularVideos").listFiles();
        assertEquals(1, files.length);
        // Exactly one file is saved, and its content ends with the row's video path, which is what
        // the test backend returns for it.
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).endsWith("/videos/1001-crash-a.mp4"));

        // A second tap on a saved row opens the file with a view intent instead of downloading it
        // again.
        assertTrue(row(events, 0).findViewById(R.id.btnDownload).performClick());
        Intent open = waitForStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals(files[0].getName(), open.getData().getLastPathSegment());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndSavesNothing() {
        MainActivity main = leedsEvents();
        RecyclerView events = openEvents(main, 0, THIS_WEEK);
        // The server no longer has the file that the row names.
        backend.list("alertLogs").get(0).getAsJsonObject().addProperty("PrimaryFileURL", "/videos/1001-crash-a-moved.mp4");
        assertTrue(row(events, 0).findViewById(R.id.btnDownload).performClick());
        waitForSnackbar(main, R.string.error_message);
        // A failed download does not even create the directory.
        assertFalse(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ocularVideos").exists());
    }

    private static MenuItem requestAction(MainActivity main) {
        // Gives null until the toolbar menu has been inflated, which is why callers wait for it.
        return main.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_request_download);
    }

    @Test
    public void theVideoRequestActionIsHiddenFromAUserWithoutTheVideoPermission() {
        // The permission is removed before the main screen loads, so the app fetches the reduced
        // list.
        backend.find("users", "UserId", 101).getAsJsonArray("permissions").remove(new JsonPrimitive(483));
        MainActivity main = leedsEvents();
        // Counts the permission calls so far; the settle below waits for one made after the events
        // open.
        long asked = backend.log.stream().filter(call -> call.endsWith("mobileuserpermissions")).count();
        openEvents(main, 0, THIS_WEEK);
        settle(() -> backend.log.stream().filter(call -> call.endsWith("mobileuserpermissions")).count() > asked && requestAction(main) != null);
        // One more second of real time lets a late permission answer still change the action
        // before its visibility is checked.
        long answered = System.currentTimeMillis() + 1000;
        settle(() -> System.currentTimeMillis() > answered);
        assertFalse(requestAction(main).isVisible());
    }

    @Test
    public void requestingAVideoPicksADayThenAPointOnItsJourneyMapAndSendsTheChosenWindow() {
        MainActivity main = leedsEvents();
        openEvents(main, 0, THIS_WEEK);
        settle(() -> requestAction(main) != null && requestAction(main).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_request_download);
        settle(() -> shown(main) instanceof VideoDownloadFragment && shown(main).getView() != null);
        DatePicker date = main.findViewById(R.id.datePicker);
        LocalDate yesterday = LocalDate.now().minusDays(1);

        // A day without telemetry: nothing to pick from.
        LocalDate quiet = yesterday.minusDays(40);
        // DatePicker months start at 0, hence the minus one. Forty days back is a day with no
        // telemetry.
        date.updateDate(quiet.getYear(), quiet.getMonthValue() - 1, quiet.getDayOfMonth());
        click(main, R.id.btnSubmit);
        waitForSnackbar(main, R.string.error_telemetry_empty);

        // Tapping the date shows the picker again for a second choice.
        click(main, R.id.txtDate);
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        click(main, R.id.btnSubmit);
        // The map arrives through a callback, so it is kept in a one-element array the lambda can
        // fill.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Yesterday's telemetry gives four markers on the journey map.
        settle(() -> map[0] != null && markers(map[0]).size() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mapView).getVisibility());
        // Submitting with no marker picked asks for a time.
        click(main, R.id.btnSubmit);
        waitForSnackbar(main, R.string.please_pick_a_time);

        ((GoogleMap.OnMarkerClickListener) field(map[0], "markerClickListener")).onMarkerClick(markers(map[0]).get(1));
        ((Spinner) main.findViewById(R.id.spinnerRange)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spinnerCameras)).setSelection(1);
        // Marker 1, range position 1 and camera position 1 give channel 1 and a window from 08:31
        // to 08:33 yesterday, as checked below.
        click(main, R.id.btnSubmit);
        waitForSnackbar(main, R.string.video_download_requested);
        JsonArray downloads = backend.list("videoDownloads");
        JsonObject sent = downloads.get(downloads.size() - 1).getAsJsonObject();
        assertEquals(1, sent.get("VideoCameraChannel").getAsInt());
        assertEquals(yesterday + "T08:31:00", sent.get("VideoStartTime").getAsString());
        assertEquals(yesterday + "T08:33:00", sent.get("VideoEndTime").getAsString());
        // A new request is sent with status 0.
        assertEquals(0, sent.get("VideoDownloadStatus").getAsInt());
    }

    @Test
    public void eventsOfSeveralVehiclesStillListWhatArrivedAndSayWhichFetchesFailed() {
        MainActivity main = leedsEvents();
        RecyclerView list = rows(main, R.id.recyclerGPSReportVehicles, 2);
        ArrayList<VehicleEntity> both = new ArrayList<>();
        // Both camera vehicles are taken from the selector's own adapter data.
        for (VehicleSelectorItem item : ((VehicleSelectorAdapter) list.getAdapter()).getData()) both.add(item.getVehicleEntity());
        // Removing 1003 makes its fetch fail while 1001's still succeeds. eventsFragment then
        // opens the events for both vehicles.
        backend.list("vehicles").remove(backend.find("vehicles", "ID", 1003));
        ScreenNavigator.INSTANCE.eventsFragment(both);
        // The rows that did arrive are still listed, THIS_WEEK of them, alongside the
        // partial-failure snackbar.
        RecyclerView events = rows(main, R.id.recyclerEvents, THIS_WEEK);
        waitForSnackbar(main, R.string.error_getting_some_videos);
        assertEquals("LS19 ABC", text(row(events, 0), R.id.txtVRN));

        // Removing 1001 as well makes every fetch fail once the range changes, so the list empties
        // and the error text shows.
        backend.list("vehicles").remove(backend.find("vehicles", "ID", 1001));
        ((Spinner) main.findViewById(R.id.spinnerFilter)).setSelection(0);
        waitForSnackbar(main, R.string.error_getting_videos_events);
        settle(() -> events.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtError).getVisibility());
    }

    /** The map stand-in's markers (a user sees and taps them; the API has no getter). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) {
        // The cast is unchecked because field returns the list without its element type.
        return (List<Marker>) field(map, "markers");
    }
}
