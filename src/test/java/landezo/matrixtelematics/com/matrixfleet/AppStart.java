/*
 * Drives the app by hand under the Robolectric setup of AppTestBase. Each step acts on the current
 * activity; next then either waits for a newly started activity and makes it current, or prints
 * the same one again. Screens are printed as indented text from their visible TextViews and hints,
 * plus the latest toast.
 */
package landezo.matrixtelematics.com.matrixfleet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): launches the manifest's launcher activity against the backend stand-in, signs in with
 * -Dfleet.user / -Dfleet.password when given, taps the texts or menu items listed in -Dfleet.taps (comma-separated)
 * one after the other, and prints every screen it reaches. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, so the run starts where a real launch
        // would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        String user = System.getProperty("fleet.user");
        // Signs in only when fleet.user is set; the password then defaults to empty.
        if (user != null) {
            type(screen, R.id.txtForgotPasswordEmail, user);
            type(screen, R.id.txtPassword, System.getProperty("fleet.password", ""));
            System.out.println("> sign in as " + user);
            click(screen, R.id.btnSignIn);
            screen = next(screen);
        }
        // The list is split on commas and each entry is trimmed, so "Vehicles, Map" gives two
        // taps. An unset property yields one empty entry, which is skipped.
        for (String tap : System.getProperty("fleet.taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            View view = find(screen.getWindow().getDecorView(), tap.trim());
            // Visible text wins; the options menu is searched only when no view shows exactly that
            // text, ignoring case.
            MenuItem item = view == null ? menuItem(screen, tap.trim()) : null;
            System.out.println("> tap \"" + tap.trim() + "\"" + (view == null && item == null ? ": not on this screen" : ""));
            if (item != null) {
                screen.onOptionsItemSelected(item);
            } else if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else {
                // An unmatched tap ends the run, so later taps are not tried on an unexpected
                // screen.
                break;
            }
            screen = next(screen);
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume before it is printed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    /** Lets the screen's calls answer, then opens and prints the screen it started, or prints it again. */
    private Activity next(Activity screen) throws Exception {
        // Polls for up to 10 s and runs the main looper every 50 ms, so that HTTP answers from
        // other threads get handled. It stops early once a started activity is queued.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && shadowOf(screen).peekNextStartedActivity() == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // getNextStartedActivity removes the intent it returns. A missing intent, or one without
        // an explicit component, leaves the current screen in place.
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null || started.getComponent() == null) {
            print(screen);
            return screen;
        }
        return open(started);
    }

    private static void print(Activity activity) {
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "  ");
        // The toast is printed, then reset, so the next print shows only a new one.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prefers the text, shows the hint in parentheses when the text is empty, and flattens
            // newlines so each view stays on one line.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    /** An item of the screen's options menu (the toolbar and its overflow) with that title. */
    private static MenuItem menuItem(Activity screen, String title) {
        // A PopupMenu is used only to obtain an empty Menu, which onCreateOptionsMenu then fills.
        // Only top-level items are compared, by title and ignoring case.
        Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        return null;
    }

    /**
     * Depth-first search that returns the first visible TextView in child order whose whole text
     * matches, ignoring case.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
