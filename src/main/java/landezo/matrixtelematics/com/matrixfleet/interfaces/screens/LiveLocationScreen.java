/*
 * Declares the live location contract. The presenter loads vehicles, the unit preference, the
 * user's group and its name, and the view declares callbacks for each, plus progress display and a
 * no-group case.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class LiveLocationScreen {
    public interface Presenter extends BasePresenter<View> {
        /**
         * The boolean is named boldenIcon; it is passed through with the vehicle request.
         */
        void getVehicles(boolean boldenIcon);

        void getUserUnitPreference();

        void getUserGroup();

        void getGroupName();

        void removeAllRealmChangeListeners();
    }

    public interface View extends BaseView {
        void onVehiclesProvided(List<Vehicle> vehicles);
        void onGetUserUnitPreference(int unit);
        void onProvideGroupName(String groupName);
        void onGetUserPreferenceError();
        void onErrorGettingVehicles();
        void displayProgressDialog(boolean loading);
        /**
         * A separate outcome from onErrorGettingVehicles, declared for when the user has no group
         * selected.
         */
        void onUserHasNotSelectedGroup();
    }
}
