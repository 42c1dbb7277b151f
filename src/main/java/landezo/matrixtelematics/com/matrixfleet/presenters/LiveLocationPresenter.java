/*
 * Shows the vehicles of the user's selected group, newest GPS time first, and keeps them live
 * through Realm listeners. The user is read as the first User row in Realm. Its selected group id
 * drives the vehicle query, the group name lookup and the check for no selection. getVehicles
 * shows a progress dialog, feeds the view from the cache, then requests fresh data. On success it
 * queries again and hides the dialog; on either error it reports the failure and hides the dialog.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.LiveLocationInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.LiveLocationScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;

public class LiveLocationPresenter extends BasePresenterImpl<LiveLocationScreen.View> implements LiveLocationScreen.Presenter {

    private LiveLocationInteractor mLiveLocationInteractor;

    private RealmResults<Vehicle> mVehicles;

    public LiveLocationPresenter(LiveLocationScreen.View view) {
        attachView(view);
        mLiveLocationInteractor = new LiveLocationInteractorImpl();
    }

    @Override
    public void getUserGroup() {
        Realm realm = RealmUtility.getRealmInstance();
        // With no User row nothing happens; a selected group id of -1 marks no selection and is
        // the only case the view is told about.
        User user = realm.where(User.class).findFirst();

        if (user != null) {
            if (user.getSelectedGroupId() == -1){
                getView().onUserHasNotSelectedGroup();
            }
        }
    }

    @Override
    public void getVehicles(boolean manualRefresh) {
        // The dialog is shown before the request and hidden on success and on both error forms, so
        // every outcome clears it.
        getView().displayProgressDialog(true);

        getVehiclesAndProvide();

        mLiveLocationInteractor.getVehicleRequest(manualRefresh, new LiveLocationInteractor.Listener() {
            @Override
            public void onSuccess() {
                getVehiclesAndProvide();
                getView().displayProgressDialog(false);
            }

            @Override
            public void onError(String message) {
                getView().onErrorGettingVehicles();
                getView().displayProgressDialog(false);
            }

            @Override
            public void onError() {
                getView().onErrorGettingVehicles();
                getView().displayProgressDialog(false);
            }
        });
    }

    private void getVehiclesAndProvide() {
        Realm realm = RealmUtility.getRealmInstance();
        User user = realm.where(User.class).findFirst();
        // The results are also stored in mVehicles, which keeps only the newest async results
        // referenced by the presenter. The query filters on the group id read just above.
        RealmResults<Vehicle> vehicles = mVehicles = realm.where(Vehicle.class)
                .equalTo("groupId", user.getSelectedGroupId())
                .sort("gpsTime", Sort.DESCENDING)
                .findAllAsync();

        // The view is fed only when the async query loads and on each later change; every call
        // adds a further listener on new results, and only the latest results are held here.
        vehicles.addChangeListener(vehiclesEntity -> getView().onVehiclesProvided(vehiclesEntity));
    }

    @Override
    public void getGroupName() {
        Realm realm = RealmUtility.getRealmInstance();
        User user = realm.where(User.class).findFirst();
        // The group is matched on its mId field; when no group has the selected id, the view gets
        // neither a name nor an error.
        Group group = realm.where(Group.class).equalTo("mId", user.getSelectedGroupId()).findFirst();

        if (group != null) getView().onProvideGroupName(group.getName());
    }

    @Override
    public void getUserUnitPreference() {
        mLiveLocationInteractor.getUserUnitPreference(new LiveLocationInteractor.userPreferenceListener() {
            @Override
            public void onError() {
                getView().onGetUserPreferenceError();
            }

            @Override
            public void onGetUnitPreferenceSuccess(int mUnitPreference) {
                getView().onGetUserUnitPreference(mUnitPreference);
            }
        });
    }

    @Override
    public void removeAllRealmChangeListeners() {
        // Detaches the listeners registered on the Realm instance itself.
        Realm realm = RealmUtility.getRealmInstance();
        realm.removeAllChangeListeners();
    }
}
