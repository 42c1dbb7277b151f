/*
 * Supplies the view with the vehicles in the user's selected group, read from Realm. The list is
 * sent once straight from the local store, then again after the interactor's request succeeds. A
 * successful request therefore calls onVehicleListProvided twice. The presenter also looks up the
 * selected group's name and id, and lets the view drop Realm change listeners.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import io.realm.Realm;
import io.realm.RealmResults;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.GpsReportVehicleListInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GpsReportVehicleListInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VehicleListSelectorScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;

public class VehicleListSelectorPresenter extends BasePresenterImpl<VehicleListSelectorScreen.View> implements VehicleListSelectorScreen.Presenter {

    /**
     * This interactor fills the vehicle data that getVehiclesAndProvide reads back from Realm.
     */
    private GpsReportVehicleListInteractor mGpsReportVehicleListInteractor = new GpsReportVehicleListInteractorImpl();

    public VehicleListSelectorPresenter(VehicleListSelectorScreen.View view) {
        attachView(view);
    }


    @Override
    public void getVehicles(boolean fromDb){

        // The first call shows what is already stored, before the request has returned.
        getVehiclesAndProvide();

        // Request the vehicles
        this.mGpsReportVehicleListInteractor.getVehicleRequest(fromDb, new LiveLocationInteractor.Listener() {
            @Override
            public void onSuccess() {

                // Make a second call to the vehicle list to add the returned items to the database/list
                getVehiclesAndProvide();

            }

            // Both error overloads give the view the same default_error_message resource; the
            // error string is not shown.
            @Override
            public void onError(String error) {

                getView().onErrorGettingVehicles(R.string.default_error_message);

            }

            @Override
            public void onError() {
                getView().onErrorGettingVehicles(R.string.default_error_message);
            }
        });
    }

    private void getVehiclesAndProvide(){

        Realm realm = RealmUtility.getRealmInstance();

        User user = realm.where(User.class).findFirst();

        // Get all the vehicles that are in the current group
        RealmResults<Vehicle> resultList= realm.where(Vehicle.class).equalTo("groupId", user.getSelectedGroupId()).findAll();

        // Provide the data to the VehicleList activity
        this.getView().onVehicleListProvided(resultList);

    }

    @Override
    public void getDefaultGroupName() {

        Realm realm = RealmUtility.getRealmInstance();

        User user = realm.where(User.class).findFirst();

        // When no Group has this mId, no name is provided.
        Group group = realm.where(Group.class).equalTo("mId", user.getSelectedGroupId()).findFirst();

        if (group != null) {
            this.getView().onGroupNameProvided("Selected group: " + group.getName());
        }

    }

    /**
     * Runs the same lookup as getDefaultGroupName but sends the group's id instead of its name,
     * again only when a matching Group exists.
     */
    public void getDefaultGroupId(){

        Realm realm = RealmUtility.getRealmInstance();

        User user = realm.where(User.class).findFirst();

        Group group = realm.where(Group.class).equalTo("mId", user.getSelectedGroupId()).findFirst();

        if (group != null) {
            this.getView().onGroupIdProvided(group.getId());
        }

    }

    @Override
    public void removeAllChangeListeners() {

        // This removes every change listener registered on the Realm instance RealmUtility
        // returns, not only listeners added for this screen.
        RealmUtility.getRealmInstance().removeAllChangeListeners();

    }
}
