/*
 * Handles the settings actions: logout, and reading and writing the user's unit preference. Logout
 * first drops all data in the Room database and then clears the Realm cache. Preference calls go
 * through UserRepository and turn its results into success or error callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseService;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.SettingsInteractor;

public class SettingsInteractorImpl implements SettingsInteractor {
    @Override
    public void logout(logoutListener listener) {

        DatabaseService databaseService = new DatabaseService(RoomService.getAppDataBase(AppDelegate.getAppContext()));
        // Room data is dropped before the Realm cache is cleared. The listener's outcome depends
        // only on whether the Realm clear succeeded.
        databaseService.dropAll();

        if (RealmUtility.clearCache()){
            listener.logoutSuccessful();
        } else {
            listener.onError();
        }
    }

    @Override
    public void getUserUnitPreference(userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // Only a value above zero counts as a set preference; 0 or less calls onError.
        if (userRepository.getUserUnitPreference() > 0) {
            listener.onGetUnitPreferenceSuccess(userRepository.getUserUnitPreference());
        } else {
            listener.onError();
        }
    }

    @Override
    public void setUserUnitPreference(int unitPreferenceId, setUserPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // The repository reports whether the preference was stored, and a false result is turned
        // into onError.
        boolean isUnitSet = userRepository.setUserPreference(unitPreferenceId);
        if (isUnitSet) {
            listener.onSetUnitPreferenceSuccess();
        } else {
            listener.onError();
        }
    }
}
