/*
 * Gives MainActivity tests a way in as a user would: sign in as the manager, walk the fleet menu
 * or the reporting menu, and build MainActivity from the intent the chosen entry started. The
 * controller from openMain is kept so changeGroup can pause and resume the screen around the group
 * list. Its lookups wait by advancing the main looper in 50 ms steps until rows are bound or text
 * appears.
 */
package landezo.matrixtelematics.com.matrixfleet.mainscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ReportingMenuActivity;

/** Signs in and opens MainActivity from the fleet menu (or the reporting menu) as the user does. */
public abstract class MainScreenTestBase extends AppTestBase {

    /**
     * Set only by openMain; changeGroup and anything else using it need openMain to have run first
     * in the test.
     */
    protected ActivityController<MainActivity> controller;

    /** Robolectric makes manifest providers only when asked; Picasso's gives Picasso.get() its context. */
    @Before
    public void startPicasso() {
        // Runs before every test, so any screen that loads images has Picasso ready.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * With reporting true, the reporting entry is tapped first, a ReportingMenuActivity is built
     * from its intent, and the title is then looked for in that screen's list instead of the fleet
     * menu's.
     */
    protected MainActivity openMain(boolean reporting, int title) {
        Activity menu = Robolectric.buildActivity(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD)).setup().get();
        if (reporting) {
            clickRow(menu, R.id.recyclerMenu, R.id.txtMenuTitle, menu.getString(R.string.reporting_menu_title));
            menu = Robolectric.buildActivity(ReportingMenuActivity.class, waitForStarted(menu)).setup().get();
        }
        clickRow(menu, reporting ? R.id.recyclerMenuReporting : R.id.recyclerMenu, R.id.txtMenuTitle, menu.getString(title));
        controller = Robolectric.buildActivity(MainActivity.class, waitForStarted(menu)).setup();
        return controller.get();
    }

    /** "Change group" on the vehicle selector: opens the group list, expands all but the last name, picks the last. */
    protected void changeGroup(String... path) {
        click(controller.get(), R.id.btnGPSChangeGroup);
        Intent groups = waitForStarted(controller.get());
        assertTrue(groups.getComponent().getClassName().equals(GroupListActivity.class.getName()));
        // The group list covers MainActivity, so it is paused here and resumed after the pick,
        // which lets it reload for the new group.
        controller.pause();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, groups).setup().get();
        // Each name but the last is tapped to expand it, so its children become rows the next name
        // can be found in.
        for (int i = 0; i < path.length - 1; i++) clickRow(list, R.id.groups_recycler, R.id.txtGroupInitials, path[i]);
        View row = findRow(list, R.id.groups_recycler, R.id.txtGroupInitials, path[path.length - 1]);
        assertTrue(row.findViewById(R.id.imgBtnListItemArrow).performClick());
        settle(list::isFinishing);
        controller.resume();
    }

    private static void clickRow(Activity activity, int recycler, int textId, String text) {
        assertTrue(findRow(activity, recycler, textId, text).performClick());
    }

    /**
     * Every pass scans all bound rows and keeps the last match, so with two rows showing the same
     * text the lower one is returned; a found row stays set across passes.
     */
    private static View findRow(Activity activity, int recycler, int textId, String text) {
        RecyclerView list = activity.findViewById(recycler);
        View[] found = new View[1];
        settle(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                if (row != null && text.equals(text(row, textId))) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Like waitFor, but lets the main looper's clock run on, so posted delays, layouts and animations happen. */
    protected static void settle(BooleanSupplier condition) {
        // Each pass moves the looper's clock 50 ms before checking, so a condition that needs 200
        // ms of delays is met after about four passes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // One attempt only: the row may still be unbound after 50 ms, and null is returned;
        // findRow skips null rows and tries again on its next pass.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits for the list to hold the count of rows. */
    protected static RecyclerView rows(Activity activity, int id, int count) {
        settle(() -> {
            // Looked up on every pass because the list may not be inflated yet.
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(id);
    }

    /** A private field, for a gesture or a tap on a stand-in that no public method gives. */
    protected static Object field(Object o, String name) {
        // Only fields declared on the object's own class are found, not inherited ones.
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of being returned as null.
            throw new AssertionError(e);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Fragment shown(MainActivity main) {
        // Returns whatever fragment sits in the main container now, without running the looper
        // first, so a pending transaction is not yet seen.
        return main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
    }

    /** Waits for a snackbar showing the string. */
    protected static void waitForSnackbar(Activity activity, int string) {
        String wanted = activity.getString(string);
        // Searches the whole window for the Material snackbar's text view, whose id comes from the
        // Material library.
        settle(() -> hasText(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, wanted));
    }

    private static boolean hasText(View view, int id, String wanted) {
        // Any view with the snackbar text id is read as a TextView; the search goes depth-first
        // and stops at the first match.
        if (view.getId() == id && ((TextView) view).getText().toString().equals(wanted)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), id, wanted)) return true;
            }
        }
        return false;
    }
}
