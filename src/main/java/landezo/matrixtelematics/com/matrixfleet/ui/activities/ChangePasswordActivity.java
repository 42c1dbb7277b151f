/*
 * Lets the user submit a reset token, a new password and its confirmation, and an email address,
 * to the change-password presenter. The intent's bundle supplies an optional email and a flag
 * saying whether the user has a reset code. The email decides which address is sent, and the flag
 * decides in onResume whether the email field shows. A successful change shows the message and
 * returns to sign-in. A failure shows the error and keeps the screen open.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ChangePasswordScreen;
import landezo.matrixtelematics.com.matrixfleet.presenters.ChangePasswordPresenter;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordScreen.View {


    private EditText mTxtEmailAddress;
    private EditText mTxtToken;
    private EditText mTxtNewPassword, mTxtConfirmPassword;
    private Button mBtnSubmitChangePassword;
    /**
     * Email from the intent. An empty string means the typed email field is sent instead.
     */
    private String mEmailAddress;

    /**
     * Root layout whose top padding changes when the email field is hidden.
     */
    ConstraintLayout mLayout;

    /**
     * Built at field initialisation, before onCreate; the activity is passed as both arguments.
     */
    ChangePasswordPresenter mChangePasswordPresenter = new ChangePasswordPresenter(this, this);

    /**
     * The default false hides the email field unless the intent sets the flag.
     */
    boolean mUserHasCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read the email address and reset code flag from the intent
        this.getBundleFromIntent();

        // Enable the arrow on the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize the activities layout
        this.initializeLayout();

        //Register button click listeners
        this.registerClickListeners();

    }

    private void registerClickListeners(){

        this.mBtnSubmitChangePassword.setOnClickListener(v ->{

            // No email address was passed in, so use the one typed into the field
            if(mEmailAddress.equals("")){
                // Argument order is token, new password, email, confirmation.
                mChangePasswordPresenter.requestPasswordChange(mTxtToken.getText().toString(), mTxtNewPassword.getText().toString(),
                        mTxtEmailAddress.getText().toString(), mTxtConfirmPassword.getText().toString());

            } else {
                mChangePasswordPresenter.requestPasswordChange(mTxtToken.getText().toString(), mTxtNewPassword.getText().toString(),
                        mEmailAddress, mTxtConfirmPassword.getText().toString());

            }

           // The mismatch check runs after the request has already gone to the presenter, so the
           // toast comes in addition to the request and does not stop it.
           if(!mTxtConfirmPassword.getText().toString().equals(mTxtNewPassword.getText().toString())){
               Toast.makeText(this, "passwords do not match", Toast.LENGTH_SHORT).show();

           }

        });

    }

    private void getBundleFromIntent(){
        Intent intent = this.getIntent();

        if(intent != null){

            Bundle bundle = intent.getBundleExtra("bundle_password_change_key");
            // When the key is absent the default "" applies, which selects the typed-email branch
            // on submit.
            mEmailAddress = bundle.getString("password_change_key", "");
            mUserHasCode = bundle.getBoolean("resetCodeKey", false);

        }

    }

    private void initializeLayout(){

        mTxtEmailAddress = findViewById(R.id.txtChangePasswordEmail);
        mTxtToken = findViewById(R.id.txtCurrentPassword);
        mTxtNewPassword = findViewById(R.id.txtChangeNewPassword);
        mTxtConfirmPassword = findViewById(R.id.txtConfirmChangePassword);
        mBtnSubmitChangePassword = findViewById(R.id.btnChangePassword);
        mLayout = findViewById(R.id.changePasswordLayout);

    }

    /**
     * Called from onResume, by which time onCreate has assigned mTxtEmailAddress and mLayout.
     */
    private void setEmailAddressFieldState(){

        if(mUserHasCode){

            // Keep the email address field in view
            this.mTxtEmailAddress.setVisibility(View.VISIBLE);

        } else {

            // Hide the email address field and adjust the layout padding
            this.mTxtEmailAddress.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the field's space in the layout. The top padding is 28 pixels, since
            // setPadding takes raw pixels.
            this.mLayout.setPadding(0, 28,0,0);

        }

    }

    @Override
    public void provideToActivity() {

    }

    @Override
    public void onPasswordChangeSuccess(String message) {

        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

        // finish() removes this screen, so Back from sign-in does not return here.
        startActivity(new Intent(this, SignInActivity.class));
        finish();

    }

    /**
     * The screen stays open so the user can correct the input.
     */
    @Override
    public void onPasswordChangeError(String errorMessage) {

        Toast.makeText(this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on each resume, after the views exist.
        this.setEmailAddressFieldState();

    }
}
