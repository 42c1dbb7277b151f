/*
 * Reads the selected group's name from the local Realm store, and passes unit-preference load,
 * unit-preference save and logout through an interactor. Each interactor callback forwards its
 * outcome to the attached view. The view is fetched with getView() at the moment a callback fires,
 * not when the request is made. On a successful logout, all Room tables are cleared before the
 * view is told.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseService;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.SettingsInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.SettingsInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.SettingsScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.User;

public class SettingsPresenter extends BasePresenterImpl<SettingsScreen.View> implements SettingsScreen.Presenter {

    /**
     * One interactor per presenter; all three remote operations go through this instance.
     */
    private SettingsInteractor mSettingsInteractor = new SettingsInteractorImpl();

    /**
     * Attaching here lets getView() inside the later interactor callbacks return this view.
     */
    public SettingsPresenter(SettingsScreen.View view) {
        attachView(view);
    }

    @Override
    public void getDefaultGroupName() {

        Realm realm = RealmUtility.getRealmInstance();

        User user = realm.where(User.class).findFirst();

        // Only the first stored User is read; its selected group id is matched against Group.mId.
        Group group = realm.where(Group.class).equalTo("mId", user.getSelectedGroupId()).findFirst();

        // When no Group matches the selected id, the view gets no callback at all, so it keeps
        // whatever text it already shows.
        if (group != null) {
            this.getView().onGroupNameProvided("Selected group: " + group.getName());
        }

    }


    @Override
    public void getUserUnitPreference() {
        // The listener only relays the result: a success passes the integer preference to the
        // view, and an error triggers the view's preference-error callback.
        this.mSettingsInteractor.getUserUnitPreference(new SettingsInteractor.userPreferenceListener() {
            @Override
            public void onGetUnitPreferenceSuccess(int unitPreference) {

                Log.d(this.getClass().getSimpleName(), "Unit preference chosen: " + unitPreference);

                getView().onGetUserUnitPreference(unitPreference);
            }

            @Override
            public void onError() {
                getView().onGetUserPreferenceError();
            }
        });

    }

    @Override
    public void Logout(Context context) {
        this.mSettingsInteractor.logout(new SettingsInteractor.logoutListener() {
            @Override
            public void logoutSuccessful() {

                // Drop all the data tables from the Room Db
                DatabaseService dbService = new DatabaseService(RoomService.getAppDataBase(AppDelegate.getAppContext()));
                // dropAll runs before onLogoutSuccessful, so the view hears of the logout only
                // after the local tables are emptied.
                dbService.dropAll();

                getView().onLogoutSuccessful();

            }

            @Override
            public void onError() {
                // On failure, no local data is removed.
                getView().onLogoutError();
            }
        });

    }

    @Override
    public void setUserUnitPreference(int unitPreference) {


        // Three outcomes reach the view through two callbacks: success, and an error carrying a
        // message.
        mSettingsInteractor.setUserUnitPreference(unitPreference, new SettingsInteractor.setUserPreferenceListener() {
            @Override
            public void onSetUnitPreferenceSuccess() {
                getView().onSetUserPreferenceSuccessful();
            }

            @Override
            public void onSetUnitPreferenceError(String message) {
                getView().onSetUserPreferenceError(message);
            }

            @Override
            public void onError() {
                // The message-less error is reported through the same view callback as a message
                // error, with the fixed text "error", so the view handles both error paths alike.
                getView().onSetUserPreferenceError("error");
            }
        });

    }
}
