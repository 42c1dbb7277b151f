/*
 * Settings contract covering logout, writing the unit preference as an int index, and reading it
 * back as an int. Each operation has its own listener, and setting the preference adds a
 * message-bearing error beside the inherited onError.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface SettingsInteractor {
    public interface Listener extends BaseListener {
        @Override
        void onError();
    }

    void logout(logoutListener listener);
    void setUserUnitPreference(int prefIndex, setUserPreferenceListener listener);
    void getUserUnitPreference(SettingsInteractor.userPreferenceListener listener);

    interface logoutListener extends BaseListener {
        /**
         * Logout success carries no data; failure uses only the inherited onError.
         */
        void logoutSuccessful();
    }

    interface setUserPreferenceListener extends BaseListener{
        void onSetUnitPreferenceSuccess();
        void onSetUnitPreferenceError(String msg);
    }

    interface userPreferenceListener extends BaseListener {
        void onGetUnitPreferenceSuccess(int unitPreference);
    }


}
