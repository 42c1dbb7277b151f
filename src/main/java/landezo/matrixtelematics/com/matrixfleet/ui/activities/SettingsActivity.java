/*
 * Settings screen for switching the default group, changing the password, logging out, choosing a
 * distance unit, and viewing the privacy policy and app version. The unit preference is read from
 * the presenter at start, mirrored on a switch, and written back in onPause as 1 when the switch
 * is on or 2 when it is off. The default group name is fetched in each onResume, so it refreshes
 * after returning from the group list. Logout is confirmed in a dialog, and success replaces this
 * screen with sign-in.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.SettingsScreen;
import landezo.matrixtelematics.com.matrixfleet.presenters.SettingsPresenter;
import landezo.matrixtelematics.com.matrixfleet.utils.CustomSwitch;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

public class SettingsActivity extends BaseActivity implements SettingsScreen.View {

    private Button mBtnChangeGroup;
    private Button mBtnLogOut;
    private Button mBtnChangePassword;
    /**
     * Stays 0 until onPause computes 1 or 2 from the switch.
     */
    private int mUnitPref = 0;
    private TextView mTxtVersion, mDefaultGroupText, mTxtPrivacyPolicy;
    private CustomSwitch mSwitchUnitPref;

    SettingsPresenter mPresenter = new SettingsPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Views are bound first because the listeners and the preference callback below use them.
        initializeLayout();

        getVersionCode();
        registerClickListeners();
        mPresenter.getUserUnitPreference();
        initPrivacyPolicy();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initPrivacyPolicy() {
        mTxtPrivacyPolicy.setOnClickListener(txt -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens a fixed web page in whichever app handles a view intent.
            i.setData(Uri.parse("http://www.company.example/privacy_policy.html"));
            startActivity(i);
        });
    }

    private void registerClickListeners() {
        mBtnChangeGroup.setOnClickListener(view1 -> Utils.navigateToGroupListActivity(this,""));

        mBtnLogOut.setOnClickListener(view1 -> {
            showLogoutDialog();
        });

        mBtnChangePassword.setOnClickListener(btnView -> startActivity(new Intent(SettingsActivity.this, InternalChangePasswordActivity.class)));
    }

    private void showLogoutDialog() {

        AlertDialog.Builder builder;
        // From API 21 the dialog uses the Material alert theme, and older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // Yes hands logout to the presenter, whose result arrives in onLogoutSuccessful or
        // onLogoutError. No only closes the dialog.
        builder.setTitle(R.string.warning)
                .setMessage(R.string.are_you_sure_you_wish_to_logout)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> mPresenter.Logout(SettingsActivity.this))
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void initializeLayout() {
        mBtnChangeGroup = findViewById(R.id.btnChangeGroup);
        mBtnChangePassword = findViewById(R.id.btnChangePassword);
        mBtnLogOut = findViewById(R.id.btnLogOut);
        mTxtVersion = findViewById(R.id.txtAppVersion);
        mDefaultGroupText = findViewById(R.id.txtDefaultGroup);
        mSwitchUnitPref = findViewById(R.id.switchUnitPref);
        mTxtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        // OR-ing in the underline flag keeps the existing paint flags, so the text looks like a
        // link.
        mTxtPrivacyPolicy.setPaintFlags(mTxtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The switch starts selected, meaning unit 1, until the stored preference arrives.
        mSwitchUnitPref.toggleSelected(true);
    }

    /**
     * Maps the switch to the stored code: selected gives 1 and unselected gives 2, so no other
     * value is produced.
     */
    private void updateUnitPref() {
        if(mSwitchUnitPref.getSelected()) {
            mUnitPref = 1;
        } else{
            mUnitPref = 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getDefaultGroupName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when leaving for another screen, so each pause sends the
        // switch's current state.
        updateUnitPref();
        mPresenter.setUserUnitPreference(mUnitPref);
    }

    @Override
    public void onGroupNameProvided(String groupName) {
        mDefaultGroupText.setText(groupName);
    }

    @Override
    public void onLogoutSuccessful() {
        Intent intent = new Intent(SettingsActivity.this, SignInActivity.class);
        // CLEAR_TOP removes activities above an existing sign-in instance, and finish also removes
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSetUserPreferenceSuccessful() {
    }

    @Override
    public void onSetUserPreferenceError(String message) {
    }

    @Override
    public void onLogoutError() {
        Toast.makeText(this, this.getString(R.string.default_error_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserUnitPreference(int userUnitPreference) {
        // Values other than 1 or 2 leave the switch as it was, which is selected by default.
        if(userUnitPreference == 1) { mSwitchUnitPref.toggleSelected(true); }
        else if(userUnitPreference == 2) { mSwitchUnitPref.toggleSelected(false); }
    }

    @Override
    public void onGetUserPreferenceError() {
    }

    private void getVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // Produces text such as "v2.1(14)" from the version name and version code.
            mTxtVersion.setText("v" + info.versionName +"("+info.versionCode+ ")");

        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version text stays unchanged.
            e.printStackTrace();
        }
    }
}
