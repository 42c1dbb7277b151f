/*
 * Drives the account screens end to end under Robolectric, against the backend object and the
 * Realm and Room stores from AppTestBase. Each test opens a screen, types and clicks through it,
 * and then checks three things: the toast it shows, the intent it starts, and what changed in the
 * backend's JSON records or the local stores. Screens are chained by building each one from the
 * intent the previous one started, through open, so every step also checks where the flow went.
 * toastIs clears the recorded toasts after each check, so the checks must follow the order in
 * which the screens show their messages.
 */
package landezo.matrixtelematics.com.matrixfleet.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ChangePasswordActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ChangeTemporaryPasswordActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ForgotPasswordActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.InternalChangePasswordActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SettingsActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SignInActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VerifyEmailActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.CustomSwitch;

/** The account jobs, each from the sign-in screen or the fleet menu's settings item. */
public class AccountTest extends AppTestBase {

    /**
     * Fails unless the started intent targets the expected screen. It then builds that screen from
     * the same intent, so the intent's extras reach it, and setup runs it through create, start
     * and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Returns the backend's users record with this UserName. Tests read passwords, reset codes and
     * counters from it, and one test edits it in place to change what the server answers.
     */
    private JsonObject user(String name) {
        return backend.find("users", "UserName", name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a toast and compares it with the string resource. It then clears the recorded
     * toasts, so the next check has to see a new toast and cannot pass on this one.
     */
    private static void toastIs(Activity activity, int message) {
        assertEquals(activity.getString(message), waitForToast());
        ShadowToast.reset();
    }

    /** Signs the manager in and opens Settings from the fleet menu's options item. */
    private ActivityController<SettingsActivity> settings() {
        FleetMenuActivity menu = open(FleetMenuActivity.class, signIn(MANAGER, MANAGER_PASSWORD));
        // clickMenuItem returns false when the options item is not handled, so the test fails here
        // before it reads a started intent.
        assertTrue(shadowOf(menu).clickMenuItem(R.id.action_settings));
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, started).setup();
    }

    /**
     * Reads the access token from Room's session table with raw SQL through the open helper. It
     * returns the first row's token, or null when the table is empty, and try-with-resources
     * closes the cursor on every path.
     */
    private static String roomToken() {
        try (Cursor c = RoomService.getAppDataBase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT access_token FROM session")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void forgottenPasswordEmailsACodeThatSetsANewPassword() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.txtForgotPassword);
        // The forgot-password link only starts an intent; open checks that it targets the
        // forgot-password screen.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, shadowOf(signIn).getNextStartedActivity());
        type(forgot, R.id.txtForgotPasswordEmail, MANAGER);
        click(forgot, R.id.btnCompleteForgotPassword);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, waitForStarted(forgot));
        toastIs(forgot, R.string.receive_email_if_in_database);
        // Reached from the email request, the change screen keeps its email field hidden, unlike
        // the reset-code route in the next test.
        assertEquals(View.INVISIBLE, change.findViewById(R.id.txtChangePasswordEmail).getVisibility());

        // The reset code is the resetToken the backend stored on the manager's record when the
        // email was requested. It goes into the current-password field.
        type(change, R.id.txtCurrentPassword, user(MANAGER).get("resetToken").getAsString());
        type(change, R.id.txtChangeNewPassword, "Reset-2025");
        type(change, R.id.txtConfirmChangePassword, "Reset-2025");
        click(change, R.id.btnChangePassword);
        // A successful reset starts sign-in, and that screen is kept for the checks that follow.
        SignInActivity again = open(SignInActivity.class, waitForStarted(change));
        toastIs(change, R.string.password_changed_message);
        assertEquals("Reset-2025", user(MANAGER).get("password").getAsString());

        // On the sign-in form the username field has the same id as the forgot screen's email
        // field.
        type(again, R.id.txtForgotPasswordEmail, MANAGER);
        type(again, R.id.txtPassword, MANAGER_PASSWORD);
        click(again, R.id.btnSignIn);
        // The old password is now refused with the generic error, and the signIn helper then shows
        // that the new password reaches the fleet menu.
        toastIs(again, R.string.error_message);
        assertEquals(FleetMenuActivity.class.getName(), signIn(MANAGER, "Reset-2025").getComponent().getClassName());
    }

    @Test
    public void resetCodeScreenChecksItsFieldsAndTheCode() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Submitting with no email shows the validation toast without any backend request, since
        // the log stays empty.
        click(forgot, R.id.btnCompleteForgotPassword);
        toastIs(forgot, R.string.enter_valid_email);
        assertTrue(backend.log.isEmpty());
        // Drains the started-activity queue, so the next read is the start caused by the
        // reset-code link.
        shadowOf(forgot).getNextStartedActivity();

        click(forgot, R.id.txtHaveResetCode);
        Intent started = shadowOf(forgot).getNextStartedActivity();
        // The reset-code link sets resetCodeKey in the intent's bundle, and with that flag the
        // email field is visible.
        assertTrue(started.getBundleExtra("bundle_password_change_key").getBoolean("resetCodeKey"));
        ChangePasswordActivity change = open(ChangePasswordActivity.class, started);
        assertEquals(View.VISIBLE, change.findViewById(R.id.txtChangePasswordEmail).getVisibility());
        type(change, R.id.txtChangePasswordEmail, MANAGER);
        // A code with no new password counts as missing fields.
        type(change, R.id.txtCurrentPassword, "12345678");
        click(change, R.id.btnChangePassword);
        toastIs(change, R.string.fill_in_all_fields_message);

        type(change, R.id.txtChangeNewPassword, "Reset-2025");
        type(change, R.id.txtConfirmChangePassword, "Reset-2024");
        click(change, R.id.btnChangePassword);
        // showedToast checks every toast shown since the last reset, not only the latest one.
        assertTrue(ShadowToast.showedToast(change.getString(R.string.password_do_not_match)));
        ShadowToast.reset();

        // Now the passwords match, so the request reaches the server, which refuses the made-up
        // code. The result is the generic error, an unchanged password and no screen started.
        type(change, R.id.txtConfirmChangePassword, "Reset-2025");
        click(change, R.id.btnChangePassword);
        toastIs(change, R.string.default_error_message);
        assertEquals(MANAGER_PASSWORD, user(MANAGER).get("password").getAsString());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void temporaryPasswordIsReplacedOnceThenTheNewOneSignsIn() {
        // The temporary-password account signs in to the change-temporary-password screen. Its
        // intent also carries the temporary password, and the intent is reused below.
        Intent started = signIn("temp.user@fleet.example", "Temp-1234");
        ChangeTemporaryPasswordActivity temp = open(ChangeTemporaryPasswordActivity.class, started);
        // Blank fields are caught first, then mismatched passwords, both before any request is
        // sent.
        click(temp, R.id.btnChangeTempPassword);
        toastIs(temp, R.string.fill_in_all_fields_message);
        type(temp, R.id.txtNewPassword, "Fresh-5678");
        type(temp, R.id.txtConfirmPassword, "Fresh-0000");
        click(temp, R.id.btnChangeTempPassword);
        toastIs(temp, R.string.password_do_not_match);

        type(temp, R.id.txtConfirmPassword, "Fresh-5678");
        click(temp, R.id.btnChangeTempPassword);
        assertEquals(FleetMenuActivity.class.getName(), waitForStarted(temp).getComponent().getClassName());
        assertEquals("Fresh-5678", user("temp.user@fleet.example").get("password").getAsString());
        // A successful change also stores the user in Realm, as a normal sign-in does.
        assertEquals("temp.user@fleet.example", Realm.getDefaultInstance().where(User.class).findFirst().getUserName());

        // Reopening from the same intent repeats the change with the temporary password it
        // carries. The server no longer accepts that password, so the password set above stays.
        ChangeTemporaryPasswordActivity twice = open(ChangeTemporaryPasswordActivity.class, started);
        type(twice, R.id.txtNewPassword, "Other-5678");
        type(twice, R.id.txtConfirmPassword, "Other-5678");
        click(twice, R.id.btnChangeTempPassword);
        toastIs(twice, R.string.default_error_message);
        assertEquals("Fresh-5678", user("temp.user@fleet.example").get("password").getAsString());
    }

    @Test
    public void verifyEmailResendsTheEmailAndContinuesOnceVerified() {
        VerifyEmailActivity verify = open(VerifyEmailActivity.class, signIn("new.driver@fleet.example", "Welcome-1"));
        // Verify resends the verification email, and the backend counts each send on the user's
        // record.
        click(verify, R.id.btnVerify);
        toastIs(verify, R.string.verification_email_sent);
        assertEquals(1, user("new.driver@fleet.example").get("verificationEmailsSent").getAsInt());

        click(verify, R.id.btnContinue);
        toastIs(verify, R.string.user_not_verified_error);
        // Marks the user verified directly on the backend record, so the same Continue click now
        // passes.
        user("new.driver@fleet.example").addProperty("verified", true);
        click(verify, R.id.btnContinue);
        assertEquals(FleetMenuActivity.class.getName(), waitForStarted(verify).getComponent().getClassName());

        // Built from a bare intent that carries the username and password extras sign-in passes,
        // for a user the backend does not have.
        VerifyEmailActivity unknown = Robolectric.buildActivity(VerifyEmailActivity.class, new Intent()
                .putExtra("VerifyEmailUserName", "nobody@fleet.example").putExtra("VerifyEmailPassword", "x")).setup().get();
        click(unknown, R.id.btnVerify);
        toastIs(unknown, R.string.error_label_failed_verification);
    }

    @Test
    public void signedInUserChangesThePasswordFromSettings() {
        SettingsActivity settings = settings().get();
        click(settings, R.id.btnChangePassword);
        InternalChangePasswordActivity change = open(InternalChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());
        // The checks on this screen run in order: blank fields first, then mismatched new
        // passwords, and only then the current password at the server.
        click(change, R.id.btnConfirmChangePassword);
        toastIs(change, R.string.fill_in_all_fields_message);
        type(change, R.id.txtCurrentPassword, "not-my-password");
        type(change, R.id.txtChangeNewPassword, "Changed-1");
        type(change, R.id.txtConfirmChangePassword, "Changed-2");
        click(change, R.id.btnConfirmChangePassword);
        toastIs(change, R.string.password_do_not_match);
        type(change, R.id.txtConfirmChangePassword, "Changed-1");
        click(change, R.id.btnConfirmChangePassword);
        // Matching new passwords with a wrong current password get the generic error from the
        // server.
        toastIs(change, R.string.default_error_message);

        // Only the current password is corrected; the new-password fields still hold the values
        // typed above.
        type(change, R.id.txtCurrentPassword, MANAGER_PASSWORD);
        click(change, R.id.btnConfirmChangePassword);
        toastIs(change, R.string.password_changed_message);
        // A successful change clears the new-password field.
        assertEquals("", text(change, R.id.txtChangeNewPassword));
        assertEquals("Changed-1", user(MANAGER).get("password").getAsString());
    }

    @Test
    public void settingsShowVersionGroupAndKeepTheUnitPreference() {
        ActivityController<SettingsActivity> controller = settings();
        SettingsActivity settings = controller.get();
        assertEquals("v1.8.36(116)", text(settings, R.id.txtAppVersion));
        assertEquals(1, Realm.getDefaultInstance().where(User.class).findFirst().getUnitPreference()); // en-US: miles
        // The switch starts selected while the stored preference is 1.
        assertTrue(((CustomSwitch) settings.findViewById(R.id.switchUnitPref)).getSelected());
        // Tapping the switch's right half flips it. performClick returns true only when a click
        // listener ran.
        assertTrue(settings.findViewById(R.id.background_right).performClick());
        // Pausing the screen stores the switched preference, which reads back as 2.
        controller.pause();
        assertEquals(2, Realm.getDefaultInstance().where(User.class).findFirst().getUnitPreference());

        click(settings, R.id.btnChangeGroup);
        Intent groups = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        // The caller's class name travels to the group list under activityCallerKey inside the
        // ReportDateRange bundle.
        assertEquals(SettingsActivity.class.getName(), groups.getBundleExtra("ReportDateRange").getString("activityCallerKey"));
        // Instead of driving the group list, the test writes the choice into Realm itself. It
        // stores group 20 under its backend name and selects it on the user.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Group south = new Group();
            south.setId(20);
            south.setName(backend.find("groups", "ID", 20).get("Name").getAsString());
            r.insertOrUpdate(south);
            r.where(User.class).findFirst().setSelectedGroupId(20);
        });
        // Resuming re-reads the selected group, so the label shows the name written above.
        controller.resume();
        assertEquals("Selected group: South Region", text(settings, R.id.txtDefaultGroup));

        // A fresh screen built from the same intent starts with the switch off, matching the
        // preference saved on pause.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup().get();
        assertFalse(((CustomSwitch) reopened.findViewById(R.id.switchUnitPref)).getSelected());
        // The privacy policy link goes out as a plain ACTION_VIEW intent.
        click(reopened, R.id.txtPrivacyPolicy);
        Intent privacy = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.company.example/privacy_policy.html", privacy.getDataString());
    }

    @Test
    public void logOutClearsTheStoresAndTheNextStartShowsTheForm() {
        ActivityController<SettingsActivity> controller = settings();
        SettingsActivity settings = controller.get();
        // Room receives the token asynchronously, so the test waits for it before logging out;
        // without that, the later null check would prove nothing.
        waitFor(() -> roomToken() != null);
        click(settings, R.id.btnLogOut);
        // Log out asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = waitForStarted(settings);
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        // Runs the finished screen through its remaining lifecycle before the stores are checked.
        controller.pause().stop().destroy();

        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
        assertNull(Realm.getDefaultInstance().where(Session.class).findFirst());
        // Room is also cleared asynchronously, hence the wait rather than a plain assertion.
        waitFor(() -> roomToken() == null);
        SignInActivity signIn = open(SignInActivity.class, started);
        // With no stored user, sign-in starts nothing and shows its form, unlike the start after a
        // sign-in in SignInTest.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btnSignIn).getVisibility());
    }

    @Test
    public void expiredSessionIsRefreshedAndTheRequestSentWithTheNewToken() {
        Intent started = signIn(MANAGER, MANAGER_PASSWORD);
        Realm realm = Realm.getDefaultInstance();
        Session session = realm.where(Session.class).findFirst();
        // Expired on the device, and its token is one the server no longer takes.
        realm.executeTransaction(r -> {
            // Moves creation back by one full lifetime in milliseconds. With a 3600-second
            // lifetime that is 3,600,000 ms, so creation plus lifetime is no later than now.
            session.setCreatedTimeStamp(session.getCreatedTimeStamp() - session.getExpiresInSeconds() * 1000L);
            session.setAccessToken("revoked");
        });
        // Clears the log so its first entries are the requests the menu makes.
        backend.log.clear();

        FleetMenuActivity menu = open(FleetMenuActivity.class, started);
        RecyclerView items = menu.findViewById(R.id.recyclerMenu);
        // Waits for the menu to fill with its six items before the log is read.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 6);
        // The token refresh comes first, so the permissions request goes out with the new token
        // rather than the revoked one.
        assertEquals("POST /OAuth/token", backend.log.get(0));
        assertEquals("GET /apimobileoauth/mobile/mobileuserpermissions", backend.log.get(1));
        String token = realm.where(Session.class).findFirst().getAccessToken();
        assertNotEquals("revoked", token);
        // Room receives the new token later, so the test waits until it matches the token in
        // Realm.
        waitFor(() -> token.equals(roomToken()));
    }
}
