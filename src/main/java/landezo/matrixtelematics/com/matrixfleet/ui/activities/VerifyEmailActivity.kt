/*
 * Takes the user name and password passed in the intent and offers two actions. Continue asks the
 * presenter for the user's details, and on success opens the fleet menu and closes this screen.
 * Verify asks the presenter to resend the verification email for the user name. Errors and
 * confirmations come back as string resource ids and are shown as toasts.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_verify_email.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VerifyEmailScreen
import landezo.matrixtelematics.com.matrixfleet.presenters.VerifyEmailPresenter

class VerifyEmailActivity : BaseActivity(), VerifyEmailScreen.View {
    /**
     * Filled from intent extras in onCreate before the listeners that read them are set up.
     */
    private lateinit var userName: String
    private lateinit var password: String
    val presenter = VerifyEmailPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)
        getIntentExtras()
        setOnClickListeners()
    }

    private fun getIntentExtras() {
        if (intent != null) {
            userName = intent.getStringExtra("VerifyEmailUserName")
            password = intent.getStringExtra("VerifyEmailPassword")
        }
    }

    private fun setOnClickListeners() {
        btnContinue.setOnClickListener { presenter.getUserDetails(userName, password) }
        btnVerify.setOnClickListener { presenter.resendVerificationEmail(userName) }
    }

    override fun onUserDownloaded() {
        startActivity(Intent(this, FleetMenuActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from the fleet menu does not
        // return here.
        finish()
    }

    override fun onError(errorRes: Int) {
        // errorRes is a string resource id, passed straight to the resource-id overload of
        // Toast.makeText.
        Toast.makeText(applicationContext, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun onVerificationEmailSent(confirmationMessageRes: Int) {
        Toast.makeText(applicationContext, confirmationMessageRes, Toast.LENGTH_SHORT).show()
    }
}
