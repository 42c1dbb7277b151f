/*
 * Lets a user replace a temporary password with a new one, then moves on to the main menu or to
 * email verification. onCreate reads the user name and temporary password from the intent before
 * it wires the button. A tap sends those values and both typed fields to the presenter. The
 * presenter answers through the View callbacks: errors appear as short toasts, and success picks
 * one of the two navigation methods.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_change_temporary_password.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ChangeTemporaryPasswordScreen
import landezo.matrixtelematics.com.matrixfleet.presenters.ChangeTemporaryPasswordPresenter

class ChangeTemporaryPasswordActivity : BaseActivity(),
    ChangeTemporaryPasswordScreen.View {

    /**
     * Built when the activity object is constructed, with this activity as its view, so the
     * presenter reports back through the overrides below.
     */
    var presenter = ChangeTemporaryPasswordPresenter(this)

    /**
     * Both lateinit values are set only in getIntentExtras, and reading either one while unset
     * throws UninitializedPropertyAccessException, so the click handler depends on the extras
     * having been present.
     */
    private lateinit var temporaryPassword: String
    private lateinit var userName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_temporary_password)

        // The extras must be read before the listener is registered, because the click handler
        // reads userName and temporaryPassword.
        getIntentExtras()
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        btnChangeTempPassword.setOnClickListener {
            val newPassword: String = txtNewPassword.text.toString()
            val confirmPassword: String = txtConfirmPassword.text.toString()

            // Argument order is user name, new password, confirmation, then the temporary
            // password.
            presenter.changeTemporaryPassword(userName,newPassword,confirmPassword,temporaryPassword)
        }
    }

    private fun getIntentExtras() {
        if (intent != null) {
            userName = intent.getStringExtra("changeTempPasswordUserName")
            temporaryPassword = intent.getStringExtra("changeTempPasswordPassword")
        }
    }

    override fun onError(errorText: String) {
        Toast.makeText(applicationContext, errorText, Toast.LENGTH_SHORT).show()
    }

    override fun onError(errorRes: Int) {
        Toast.makeText(applicationContext, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun logUserIn() {
        val clearAll = Intent(this@ChangeTemporaryPasswordActivity, FleetMenuActivity::class.java)
        startActivity(clearAll)
        // Finishing removes this screen from the back stack, so Back from the menu does not return
        // here.
        finish()
    }

    override fun navToVerifyEmail() {
        val verifyEmail = Intent(this@ChangeTemporaryPasswordActivity, VerifyEmailActivity::class.java)
        verifyEmail.putExtra("VerifyEmailUserName", userName)
        // The password passed on is re-read from the confirmation field when this runs, not
        // captured at the time of the click.
        verifyEmail.putExtra("VerifyEmailPassword", txtConfirmPassword.text.toString())
        startActivity(verifyEmail)
        finish()
    }
}
