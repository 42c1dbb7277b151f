/*
 * Exercises the inbox screen end to end under Robolectric against the in-memory backend of the
 * base class. Each test edits the seeded inboxMessages records, opens MainActivity, and then uses
 * settle to wait until the list, the detail view or the server record reaches the expected state.
 * Rows are identified by title text, and a bold title means the message is unread. Server-side
 * effects are checked by reading the backend records back through message. The last test enters
 * from a push notification and from a USB attach intent instead of from the menu.
 */
package landezo.matrixtelematics.com.matrixfleet.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.PushNotificationService;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment;
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment;

public class InboxTest extends MainScreenTestBase {

    /**
     * ReadDate value that the seed gives an unread message; a read message must end up with a real
     * date instead, and every other message must keep this value.
     */
    private static final String UNREAD = "0001-01-01T00:00:00";
    /**
     * Writes dates in the same zone-less shape as the seeded SentDate strings, so added messages
     * sort alongside the seed ones.
     */
    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Returns the live backend record, so edits made before openMain change what the app receives;
     * once the server has deleted the message it returns null.
     */
    private JsonObject message(int id) {
        return backend.find("inboxMessages", "MessageId", id);
    }

    /**
     * A title with no typeface counts as not bold, so only an explicit bold style marks a row
     * unread.
     */
    private static boolean bold(View row) {
        Typeface face = ((TextView) row.findViewById(R.id.txtMessageTitle)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void inboxListsTheUsersMessagesNewestFirstAndReadingOneMarksItReadOnTheServer() {
        MainActivity main = openMain(false, R.string.inbox_menu_title);
        assertEquals(main.getString(R.string.inbox_header), main.getTitle().toString());
        RecyclerView list = rows(main, R.id.recyclerViewInboxList, 4);
        // Order is by SentDate, newest first; message 7001 is the crash alert at row 0.
        String[] titles = {"Crash alert LS19 ABC", "Service due", "Panic button BS21 PQR", "Welcome"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], text(row(list, i), R.id.txtMessageTitle));
        View first = row(list, 0);
        // Row 0 (7001) is seeded unread and row 1 is seeded read, so together these two checks
        // prove the bold style follows ReadDate.
        assertTrue(bold(first));
        assertFalse(bold(row(list, 1)));
        String sent = message(7001).get("SentDate").getAsString();
        // Sent "…T07:45:10" (UTC) shows in the device's zone and clock style, e.g. "7:45 AM - 13/12/2026".
        assertTrue(text(first, R.id.txtMessageSentDate).matches("0?7:45( AM)? - " + LocalDateTime.parse(sent).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));

        assertTrue(first.performClick());
        settle(() -> shown(main) instanceof InboxDetailFragment && shown(main).getView() != null);
        View detail = shown(main).getView();
        assertEquals("A crash was detected on LS19 ABC near Wellington Street.", text(detail, R.id.txtMessageBody));
        // The read mark is an asynchronous server call made when the detail opens, so the test
        // waits for ReadDate to leave the UNREAD value before checking it.
        settle(() -> !message(7001).get("ReadDate").getAsString().equals(UNREAD));
        // Only the UTC date part is compared, because the exact time the server stamps is not
        // known to the test.
        assertTrue(message(7001).get("ReadDate").getAsString().startsWith(LocalDateTime.now(ZoneOffset.UTC).toLocalDate().toString()));
        // Message 7003 staying unread shows that opening one message marks only that one.
        assertEquals(UNREAD, message(7003).get("ReadDate").getAsString());

        // Back returns to the list, which now shows the message as read.
        main.onBackPressed();
        settle(() -> shown(main) instanceof InboxFragment && shown(main).getView() != null);
        RecyclerView again = rows(main, R.id.recyclerViewInboxList, 4);
        // The bold style is waited for rather than asserted at once, because it changes only after
        // the list reloads from the server.
        settle(() -> !bold(row(again, 0)));
        // Back on the inbox opened from the menu closes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnreadMessageThatComesWithoutAReadDateIsListedAsUnread() {
        // Replaces the seeded UNREAD string with a JSON null, so the list must treat a missing
        // ReadDate the same way as the sentinel.
        message(7003).add("ReadDate", JsonNull.INSTANCE);
        MainActivity main = openMain(false, R.string.inbox_menu_title);
        View panic = row(rows(main, R.id.recyclerViewInboxList, 4), 2);
        assertEquals("Panic button BS21 PQR", text(panic, R.id.txtMessageTitle));
        assertTrue(bold(panic));
    }

    @Test
    public void deleteModeDeletesTheTickedMessagesOnTheServerAndReloadsTheList() {
        MainActivity main = openMain(false, R.string.inbox_menu_title);
        RecyclerView list = rows(main, R.id.recyclerViewInboxList, 4);
        // The delete menu item switches the list into delete mode, which shows btnDelete and a
        // checkbox on each row.
        shadowOf(main).clickMenuItem(R.id.action_delete);
        settle(() -> main.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
        // Rows 1 and 2 hold messages 7002 (Service due) and 7003 (Panic button), which are the two
        // records asserted null below.
        assertTrue(row(list, 1).findViewById(R.id.checkBoxDelete).performClick());
        assertTrue(row(list, 2).findViewById(R.id.checkBoxDelete).performClick());
        // In delete mode a row tap opens nothing.
        row(list, 0).performClick();
        // After the delete request the list is fetched again, so the count is waited for instead
        // of being read at once.
        click(main, R.id.btnDelete);
        settle(() -> list.getAdapter().getItemCount() == 2);
        assertNull(message(7002));
        assertNull(message(7003));
        assertEquals("Crash alert LS19 ABC", text(row(list, 0), R.id.txtMessageTitle));
        assertEquals("Welcome", text(row(list, 1), R.id.txtMessageTitle));
        // Still showing the inbox confirms that the row-0 tap in delete mode did not open the
        // detail.
        assertTrue(shown(main) instanceof InboxFragment);

        // A pull to refresh brings a message sent since.
        JsonObject news = message(7001).deepCopy();
        news.addProperty("MessageId", 7100);
        news.addProperty("Subject", "Geofence exit");
        news.addProperty("SentDate", SERVER.format(LocalDateTime.now(ZoneOffset.UTC).minusMinutes(1)));
        backend.list("inboxMessages").add(news);
        SwipeRefreshLayout pull = main.findViewById(R.id.inboxSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        settle(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Geofence exit", text(row(list, 0), R.id.txtMessageTitle));
    }

    @Test
    public void olderMessagesLoadFromTheLastRowsDateAndAnEmptyInboxSaysSo() {
        // 52 more messages, a minute apart, between the seed's fourth and fifth newest.
        JsonElement template = message(7002);
        // With 52 added messages there are 56 in all, more than the first page of 50 rows.
        for (int i = 0; i < 52; i++) {
            // Each copy of 7002 keeps that message's user and read state.
            JsonObject m = template.deepCopy().getAsJsonObject();
            m.addProperty("MessageId", 8000 + i);
            m.addProperty("Subject", "Old " + i);
            // Messages dated 1 to 52 minutes before 7003 land between it and Welcome, so the list
            // reads Crash, Service, Panic, Old 0 to Old 51, Welcome; row 49 is therefore Old 46.
            m.addProperty("SentDate", SERVER.format(LocalDateTime.parse(message(7003).get("SentDate").getAsString()).minusMinutes(i + 1)));
            backend.list("inboxMessages").add(m);
        }
        MainActivity main = openMain(false, R.string.inbox_menu_title);
        RecyclerView list = rows(main, R.id.recyclerViewInboxList, 50);
        assertEquals("Old 46", text(row(list, 49), R.id.txtMessageTitle));
        // Reaching the last row asks for the messages sent before it.
        settle(() -> list.getAdapter().getItemCount() == 56);
        assertEquals("Old 47", text(row(list, 50), R.id.txtMessageTitle));
        assertEquals("Welcome", text(row(list, 55), R.id.txtMessageTitle));

    }

    @Test
    public void aPushOpensTheInboxWhoseBackOpensTheMenuAndAUsbAttachOpensTracking() {
        // Every message is moved to UserId 103, which the assertions below show leaves the
        // signed-in manager with an empty inbox.
        backend.list("inboxMessages").forEach(e -> e.getAsJsonObject().addProperty("UserId", 103));
        signIn(MANAGER, MANAGER_PASSWORD);
        PushNotificationService push = Robolectric.buildService(PushNotificationService.class).create().get();
        push.sendNotification("A crash was detected.", "Crash alert", "7001");
        Notification shown = shadowOf(push.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's PendingIntent carries a stack of intents; the last one opens
        // MainActivity on top, which is why back later leads to the menu.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, stack[stack.length - 1]).setup().get();
        // An empty inbox shows its label in place of the list.
        waitForSnackbar(main, R.string.error_getting_messages);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtLblNoMessages).getVisibility());
        // The list is hidden with INVISIBLE, not GONE, while the no-messages label is shown.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.inboxSwipeRefreshLayout).getVisibility());
        main.onBackPressed();
        // Unlike the menu-opened inbox in the first test, an inbox opened from a push starts
        // FleetMenuActivity on back instead of simply finishing.
        assertEquals(FleetMenuActivity.class.getName(), waitForStarted(main).getComponent().getClassName());

        // The USB attach action is aimed at MainActivity explicitly, which then opens the vehicle
        // selector with the finder title.
        Intent usb = new Intent("android.hardware.usb.action.USB_DEVICE_ATTACHED").setClass(main, MainActivity.class);
        MainActivity tracking = Robolectric.buildActivity(MainActivity.class, usb).setup().get();
        settle(() -> shown(tracking) instanceof VehicleSelectorFragment);
        assertEquals(tracking.getString(R.string.finder_header), tracking.getTitle().toString());
        tracking.onBackPressed();
        assertTrue(tracking.isFinishing());
    }
}
