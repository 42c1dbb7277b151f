/*
 * Collects an email address for a password reset and hands it to ForgotPasswordPresenter, which
 * reports back with a string resource id shown as a toast. Whether the request succeeds or fails,
 * and also when the user taps the have-a-code link, the screen moves to ChangePasswordActivity. It
 * passes the typed email and a flag that is true only when the user came through the code link.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ForgotPasswordScreen;
import landezo.matrixtelematics.com.matrixfleet.presenters.ForgotPasswordPresenter;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordScreen.View {

    private EditText mTxtEmailForgotPassword;
    private Button mBtnCompleteForgotPassword;
    private TextView mTxtHaveCode;
    ForgotPasswordPresenter mPresenter = new ForgotPasswordPresenter(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initializeLayout();
        // Must follow initializeLayout, because the listeners are attached to the views it looks
        // up and those fields are null before then.
        registerClickListeners();
        // Relies on setSupportActionBar having run first; without a support action bar
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void registerClickListeners(){
        mBtnCompleteForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw field text is sent as typed; no format check happens in this activity.
                mPresenter.forgottenPasswordFlow(mTxtEmailForgotPassword.getText().toString());
            }
        });

        mTxtHaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(true);
            }
        });
    }

    private void initializeLayout(){
        mTxtEmailForgotPassword = (EditText)findViewById(R.id.txtForgotPasswordEmail);
        mBtnCompleteForgotPassword = (Button)findViewById(R.id.btnCompleteForgotPassword);
        mTxtHaveCode = (TextView)findViewById(R.id.txtHaveResetCode);
    }

    @Override
    public void provideToActivity() {

    }

    @Override
    public void onForgottenPasswordRequestSuccess(int stringId) {
        Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
        launchActivity(false);
    }

    /**
     * Wraps the flag and current email text in a nested Bundle stored under
     * bundle_password_change_key, so the receiving activity must first read that Bundle and then
     * its resetCodeKey and password_change_key entries. Called with true from the have-code link
     * and false after either request outcome.
     */
    private void launchActivity(boolean isResetCode){
        Intent nextActivity = new Intent(this,ChangePasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("resetCodeKey", isResetCode);
        bundle.putString("password_change_key", mTxtEmailForgotPassword.getText().toString());
        nextActivity.putExtra("bundle_password_change_key" , bundle);
        startActivity(nextActivity);
    }

    @Override
    public void onForgottenPasswordRequestError(int stringId) {
        Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
        launchActivity(false);
    }

}
