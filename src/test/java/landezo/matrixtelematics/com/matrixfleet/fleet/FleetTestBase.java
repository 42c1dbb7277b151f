package landezo.matrixtelematics.com.matrixfleet.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;

/** Signs in to the fleet menu and works its lists the way the user does. */
public abstract class FleetTestBase extends AppTestBase {

    /** Signs in as the manager and opens the fleet menu with the intent sign-in started. */
    protected static FleetMenuActivity menu() {
        return Robolectric.buildActivity(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD)).setup().get();
    }

    /** Taps the menu entry with the title and returns the intent it starts. */
    protected static Intent open(Activity menu, int list, int title) {
        assertTrue(row(menu, list, R.id.txtMenuTitle, menu.getString(title)).performClick());
        return waitForStarted(menu);
    }

    /** Like waitFor, but lets the main looper's clock run on, so posted delays and layouts happen. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock 50 ms, so a condition waiting on a 300 ms
            // delay is met after about six polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The texts of the view with the id in each row of the list, once it holds the count of rows. */
    protected static List<String> texts(Activity activity, int list, int id, int count) {
        RecyclerView recycler = activity.findViewById(list);
        // Waits for exactly count rows; more or fewer keeps it waiting.
        settle(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextView view = row(recycler, i).findViewById(id);
            // A row without the view gives null in the list rather than failing here.
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        settle(() -> {
            // Scroll inside the poll: the row is only bound after the looper has run a layout.
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** The row whose view with the id shows the text. */
    protected static View row(Activity activity, int list, int id, String text) {
        RecyclerView recycler = activity.findViewById(list);
        View[] found = new View[1];
        settle(() -> {
            // The whole scan is repeated each poll until a row's view shows exactly the text;
            // unlike Steps.find, visibility is not checked.
            for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
                View row = row(recycler, i);
                TextView view = row.findViewById(id);
                // The assignment stores the row and yields true.
                if (view != null && text.equals(view.getText().toString())) return (found[0] = row) != null;
            }
            return false;
        });
        return found[0];
    }

    /**
     * On the group list the caller started: expands each group named before the last, picks the last as the
     * working group, then brings the caller back.
     */
    protected static void chooseGroup(ActivityController<? extends Activity> caller, String... path) {
        Intent groups = waitForStarted(caller.get());
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        // Paused while the group list is in front and resumed after it finishes, as the app's own
        // lifecycle would run.
        caller.pause();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, groups).setup().get();
        // Names before the last are expanded in order, so each child row exists before it is
        // looked for; a one-name path expands nothing.
        for (int i = 0; i < path.length - 1; i++) {
            assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, path[i]).performClick());
        }
        // The path must hold at least one name: an empty one makes the index -1 and throws.
        assertTrue(row(list, R.id.groups_recycler, R.id.txtGroupInitials, path[path.length - 1])
                .findViewById(R.id.imgBtnListItemArrow).performClick());
        settle(list::isFinishing);
        caller.resume();
    }
}
