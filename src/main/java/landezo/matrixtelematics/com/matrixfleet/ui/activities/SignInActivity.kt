/*
 * Handles the sign-in screen. The activity forwards the typed credentials to SignInPresenter and
 * reacts to the presenter's outcome callbacks. Views are bound and listeners registered before the
 * presenter checks for an existing user, so any callback it makes finds the fields ready. Success,
 * an unverified email and a temporary password each start another activity and finish this one,
 * passing the typed credentials where needed.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.SignInScreen
import landezo.matrixtelematics.com.matrixfleet.presenters.SignInPresenter

class SignInActivity : BaseActivity(), SignInScreen.View {
    internal var TAG: String = SignInActivity::class.java.simpleName
    val mPresenter = SignInPresenter(this)
    private lateinit var mTxtUserName : EditText
    private lateinit var mTxtPassword : EditText
    private lateinit var mTxtForgotPassword : TextView
    private lateinit var mBtnSignIn : Button

    /**
     * The lateinit views must be bound before listeners are registered, and both must happen
     * before seeIfUserExists, whose callbacks read the text fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        setSupportActionBar(findViewById(R.id.toolbar))
        initializeLayout()
        registerClickListeners()
        mPresenter.seeIfUserExists()
    }

    /**
     * The progress bar is looked up on every call rather than cached.
     */
    override fun loading(loading: Boolean) {
        val bar: ProgressBar = findViewById(R.id.progressBar)
        bar.toggleVisibility(loading)
    }

    /**
     * The Int is a string resource id, which Toast.makeText resolves to text.
     */
    override fun onLoginError(message: Int) {
        loading(false)
        Toast.makeText(this@SignInActivity.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onLoginSuccess() {
        loading(false)
        startFleetMenuActivity()
    }

    private fun startFleetMenuActivity(){
        val intent = Intent(this, FleetMenuActivity::class.java)
        startActivity(intent)
        // Finishing removes the sign-in screen, so back from the fleet menu does not return here.
        finish()
    }

    private fun registerClickListeners() {
        mBtnSignIn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mPresenter.logUserIn(mTxtUserName.text.toString(), mTxtPassword.text.toString())
            }
        })
        mTxtForgotPassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@SignInActivity, ForgotPasswordActivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun initializeLayout(){
        // The username field is bound to the view with id txtForgotPasswordEmail.
        mTxtUserName = findViewById(R.id.txtForgotPasswordEmail)
        mTxtPassword = findViewById(R.id.txtPassword)
        mTxtForgotPassword = findViewById(R.id.txtForgotPassword)
        mBtnSignIn = findViewById(R.id.btnSignIn)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val id = keyCode
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity. Back therefore leaves the app instead of returning to an earlier screen.
        if (id == KeyEvent.KEYCODE_BACK) {
            finishAffinity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onUserNotVerified() {
        val intent = Intent(this@SignInActivity, VerifyEmailActivity::class.java)
        // The credentials are read from the fields when the callback runs, so the next screen can
        // continue without asking the user again.
        intent.putExtra("VerifyEmailUserName", mTxtUserName.text.toString())
        intent.putExtra("VerifyEmailPassword", mTxtPassword.text.toString())
        startActivity(intent)
        finish()
    }

    override fun onUserNeedsToChangePassword() {
        val intent = Intent(this@SignInActivity, ChangeTemporaryPasswordActivity::class.java)
        intent.putExtra("changeTempPasswordUserName", mTxtUserName.text.toString())
        intent.putExtra("changeTempPasswordPassword", mTxtPassword.text.toString())
        startActivity(intent)
        finish()
    }
}
