/*
 * Declares the settings contract. The presenter reads and writes the unit preference, fetches the
 * default group name and logs out, and the view declares a callback for each outcome.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import android.content.Context;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class SettingsScreen {
    public interface Presenter extends BasePresenter<View> {
        void getUserUnitPreference();

        void setUserUnitPreference(int unitChosen);

        void getDefaultGroupName();

        /**
         * The only presenter method in these contracts that takes an Android Context.
         */
        void Logout(Context context);
    }

    public interface View extends BaseView {
        void onSetUserPreferenceSuccessful();
        void onSetUserPreferenceError(String message);
        /**
         * The preference arrives as an int, matching the int passed to setUserUnitPreference.
         */
        void onGetUserUnitPreference(int preference);
        void onGetUserPreferenceError();
        void onLogoutSuccessful();
        void onLogoutError();
        void onGroupNameProvided(String groupName);
    }
}
