package landezo.matrixtelematics.com.matrixfleet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import fleetbackend.FleetBackend;
import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SignInActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.ApiHost;

/**
 * Runs the app under Robolectric against the fleet backend stand-in on loopback, with empty Realm and Room stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String MANAGER = "manager@fleet.example";
    public static final String MANAGER_PASSWORD = "Fleet-2024";

    protected FleetBackend backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend is started for every test, from the data named by the fleet.data system
        // property.
        backend = FleetBackend.start(System.getProperty("fleet.data"));
        // This must be set before the test builds any screen, so that the app's requests reach
        // this test's backend.
        System.setProperty(ApiHost.PROPERTY, backend.baseUrl());
        // Emptying Realm and dropping the Room database means a signed-in user from one test does
        // not carry into the next.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        RoomService.INSTANCE.setAppDatabase(null);
    }

    /**
     * Lets answers still on their way reach this test's main looper, so that none lands in the next test. The stand-in
     * keeps serving (a stopped one would make the HTTP client retry into later tests); the next test starts its own.
     */
    @After
    public void drainCalls() throws InterruptedException {
        // Fifteen rounds of 20 ms give late answers about 300 ms to arrive and run on the main
        // looper.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds; past it the assertion fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent. getNextStartedActivity removes it from the
        // queue, so it cannot be read twice.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so a wrong id or an unwired
        // button fails here.
        assertTrue(view.performClick());
    }

    /** Signs in through the sign-in screen and returns the fleet menu's intent. */
    public static Intent signIn(String user, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The sign-in screen's user-name field has the id txtForgotPasswordEmail.
        type(signIn, R.id.txtForgotPasswordEmail, user);
        type(signIn, R.id.txtPassword, password);
        click(signIn, R.id.btnSignIn);
        return waitForStarted(signIn);
    }
}
