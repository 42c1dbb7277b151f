/*
 * Checks the sign-in form. A successful sign-in stores the user and session in Realm and goes to
 * the fleet menu, and with a user stored the next sign-in screen forwards there at once. Refused
 * sign-ins stay on the form with their toast, while unverified and temporary-password accounts go
 * to their own screens with the username or password passed as an intent extra.
 */
package landezo.matrixtelematics.com.matrixfleet.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import landezo.matrixtelematics.com.matrixfleet.AppTestBase;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ChangeTemporaryPasswordActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.FleetMenuActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.SignInActivity;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.VerifyEmailActivity;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresTheUserAndOpensTheFleetMenuThenStartsThereNextTime() {
        Intent next = signIn(MANAGER, MANAGER_PASSWORD);
        assertEquals(FleetMenuActivity.class.getName(), next.getComponent().getClassName());
        User user = Realm.getDefaultInstance().where(User.class).findFirst();
        assertEquals(MANAGER, user.getUserName());
        assertEquals(101, user.getUserId());
        // The session stores its lifetime in seconds.
        assertEquals(3600, Realm.getDefaultInstance().where(Session.class).findFirst().getExpiresInSeconds());
        // Opens the fleet menu that the signIn helper pointed to, without its intent.
        Robolectric.buildActivity(FleetMenuActivity.class).setup();

        // A new sign-in screen starts the fleet menu as soon as it is set up, because a user is
        // stored.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(FleetMenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInsStayOnTheFormWithTheirMessageOrOpenTheirScreen() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.btnSignIn);
        // Validation toasts appear at once, so the latest toast is read without waiting; the
        // username is checked before the password.
        assertEquals(signIn.getString(R.string.please_enter_a_valid_username), ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.txtForgotPasswordEmail, MANAGER);
        click(signIn, R.id.btnSignIn);
        assertEquals(signIn.getString(R.string.please_enter_a_valid_password), ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts so that the wait below returns the server's answer, not the
        // password prompt.
        ShadowToast.reset();
        type(signIn, R.id.txtPassword, "wrong");
        click(signIn, R.id.btnSignIn);
        assertEquals(signIn.getString(R.string.error_message), waitForToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        // A refused sign-in stores no user.
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());

        Intent unverified = signIn("new.driver@fleet.example", "Welcome-1");
        assertEquals(VerifyEmailActivity.class.getName(), unverified.getComponent().getClassName());
        assertEquals("new.driver@fleet.example", unverified.getStringExtra("VerifyEmailUserName"));

        Intent temporary = signIn("temp.user@fleet.example", "Temp-1234");
        assertEquals(ChangeTemporaryPasswordActivity.class.getName(), temporary.getComponent().getClassName());
        // Only the presence of the temporary-password extra is checked, not its value.
        assertNotNull(temporary.getStringExtra("changeTempPasswordPassword"));
    }
}
