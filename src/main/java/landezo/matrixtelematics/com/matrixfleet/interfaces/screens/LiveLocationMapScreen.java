/*
 * Declares the live map contract. The presenter creates favourites, loads vehicles, enables
 * recovery for a vehicle and reads the unit preference. The view declares callbacks for vehicles,
 * favourite creation, unit preference and errors.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class LiveLocationMapScreen {
    public interface Presenter extends BasePresenter<View> {
        void createFavourite(FavouriteVehicle favourite);
        /**
         * Besides the theme flag, the current favourite vehicle ids are passed in.
         */
        void getVehicles(boolean isDarkTheme, List<Integer> favouriteVehicleIds);
        /**
         * Receives the same favourite id list as getVehicles, along with the target Vehicle.
         */
        void enableRecovery(Vehicle vehicle, List<Integer> favouriteVehicleIds);
        void getUserUnitPreference();
    }

    public interface View extends BaseView {
        void onCreateFavouriteSuccess();
        void onCreateFavouriteFailure(int errorMessage);
        /**
         * A general error callback with an int value, separate from the favourite and vehicle
         * error callbacks.
         */
        void sendError(int errorMessage);
        void onVehiclesProvided(List<Vehicle> vehicles);
        void onErrorGettingVehicles(int code);
        void onGetUserUnitPreference(int unit);
        void onGetUserPreferenceError();
    }
}
