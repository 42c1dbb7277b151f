/*
 * Declares the vehicle selector contract. The presenter fetches the default group name and the
 * vehicle list and removes change listeners, and the view declares callbacks for these results.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class VehicleListSelectorScreen {
    public interface Presenter extends BasePresenter<View> {
        void getDefaultGroupName();
        /**
         * The boolean limits the request to online vehicles when true.
         */
        void getVehicles(boolean onlyOnlineVehicles);
        void removeAllChangeListeners();
    }

    public interface View extends BaseView {
        void onGroupNameProvided(String groupName);
        /**
         * Hands the view the group's int id, declared apart from the group name callback.
         */
        void onGroupIdProvided(int userGroupId);
        void onVehicleListProvided(List<Vehicle> vehicles);
        void onErrorGettingVehicles(int pageNumber);
    }
}
