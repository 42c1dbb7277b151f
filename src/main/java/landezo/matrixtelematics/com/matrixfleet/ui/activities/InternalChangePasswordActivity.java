/*
 * Lets a signed-in user change their password. The three field values go as typed to
 * InternalChangePasswordPresenter, which answers with a string resource id shown as a toast. On
 * success the fields are cleared; on error they keep their contents so the user can correct them.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.InternalChangePasswordScreen;
import landezo.matrixtelematics.com.matrixfleet.presenters.InternalChangePasswordPresenter;

public class InternalChangePasswordActivity extends BaseActivity implements InternalChangePasswordScreen.View{

    private EditText mTxtCurrentPw, mTxtNewPw, mTxtConfirmPw;
    private Button mBtnChangePw;
    InternalChangePasswordPresenter mPresenter = new InternalChangePasswordPresenter(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_change_password);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Needs the toolbar set as support action bar on the line above, or getSupportActionBar
        // returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeLayout();
        // Runs after initializeLayout because the listener is attached to the button it finds.
        registerClickListeners();
    }

    private void registerClickListeners(){
        mBtnChangePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the order current, new, confirmation; no comparison of the new
                // and confirmation values happens here.
                mPresenter.requestResetPassword(mTxtCurrentPw.getText().toString(), mTxtNewPw.getText().toString(),
                        mTxtConfirmPw.getText().toString());
            }
        });
    }

    private void initializeLayout(){
        mTxtCurrentPw = (EditText)findViewById(R.id.txtCurrentPassword);
        mTxtNewPw = (EditText)findViewById(R.id.txtChangeNewPassword);
        mTxtConfirmPw = (EditText)findViewById(R.id.txtConfirmChangePassword);
        mBtnChangePw = (Button)findViewById(R.id.btnConfirmChangePassword);

    }

    /**
     * Called only on success, so a failed attempt leaves the typed values in place.
     */
    private void clearTextBoxes(){
        mTxtConfirmPw.setText("");
        mTxtNewPw.setText("");
        mTxtCurrentPw.setText("");
    }

    @Override
    public void onPasswordChangeSuccess(int stringId) {
        clearTextBoxes();
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPasswordChangeError(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }
}
