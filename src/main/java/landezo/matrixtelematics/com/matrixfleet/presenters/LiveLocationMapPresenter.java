/*
 * Drives the live-location map for a chosen set of vehicles. getVehicles stores the vehicle ids
 * and starts a vehicle request through the interactor; when it succeeds, each stored id is
 * resolved in Realm and the resulting list goes to the view. The presenter also creates
 * favourites, rejecting an empty name before any request. It relays the unit preference and asks
 * the server to put a vehicle into recovery. Failures reach the view as string resource ids, not
 * resolved text.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.LiveLocationMapInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationMapInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.LiveLocationMapScreen;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic;

public class LiveLocationMapPresenter extends BasePresenterImpl<LiveLocationMapScreen.View> implements LiveLocationMapScreen.Presenter {

    private LiveLocationMapInteractor mLiveLocationMapInteractor;
    /**
     * Ids from the latest getVehicles call; getUpdatedVehicleList reads them in its success
     * callback, so getVehicles must run first for them to be set.
     */
    private List<Integer> mVehicleIds;

    public LiveLocationMapPresenter(LiveLocationMapScreen.View view) {
        attachView(view);
        mLiveLocationMapInteractor = new LiveLocationMapInteractorImpl();
    }

    @Override
    public void getVehicles(boolean isManual, List<Integer> vehicleIds) {
        mVehicleIds = vehicleIds;
        getUpdatedVehicleList(isManual);
    }

    @Override
    public void createFavourite(FavouriteVehicle favouriteVehicle) {
        // Only an exact empty string is refused here; a name made of spaces goes on to the
        // interactor.
        if (favouriteVehicle.getName().equals("")) {
            getView().onCreateFavouriteFailure(R.string.please_enter_a_valid_favourite_name);
            return;
        }

        mLiveLocationMapInteractor.createFavourite(favouriteVehicle, new LiveLocationMapInteractor.createFavouriteListener() {
            @Override
            public void onSuccess() {
                getView().onCreateFavouriteSuccess();
            }

            // Both error forms show the same default message; any text from the server is not
            // passed on.
            @Override
            public void onError(String message) {
                getView().onCreateFavouriteFailure(R.string.default_error_message);
            }

            @Override
            public void onError() {
                getView().onCreateFavouriteFailure(R.string.default_error_message);
            }
        });
    }

    @Override
    public void getUserUnitPreference() {
        mLiveLocationMapInteractor.getUserUnitPreference(new LiveLocationInteractor.userPreferenceListener() {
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

    /**
     * Runs one findFirst query per id on serverId, in the order of the ids: ids 7 and 3 give the
     * vehicle with serverId 7, then the one with 3. An id with no cached vehicle adds null, so the
     * list stays the same length as the ids.
     */
    private List<Vehicle> getVehiclesFromIds(List<Integer> mVehicleIds) {
        Realm realm = RealmUtility.getRealmInstance();
        List<Vehicle> vehicles = new ArrayList<>();
        for (int i=0; i<mVehicleIds.size(); i++){
            Vehicle vehicle = realm.where(Vehicle.class)
                    .equalTo("serverId", mVehicleIds.get(i))
                    .findFirst();
            vehicles.add(vehicle);
        }
        return vehicles;
    }

    /**
     * The ids are read when the request succeeds, not when it is made, so a getVehicles call in
     * between changes which vehicles are shown.
     */
    public void getUpdatedVehicleList(boolean isManual) {
        mLiveLocationMapInteractor.getVehicleRequest(isManual, new LiveLocationMapInteractor.getVehiclesListener() {
            @Override
            public void onSuccess() {
                getView().onVehiclesProvided(getVehiclesFromIds(mVehicleIds));
            }

            @Override
            public void onError(String message) {
                getView().onErrorGettingVehicles(R.string.default_error_message);
            }

            @Override
            public void onError() {
                getView().onErrorGettingVehicles(R.string.default_error_message);
            }
        });

    }

    @Override
    public void enableRecovery(Vehicle vehicle, List<Integer> vehicleIds) {
        // Goes straight to VehicleRequestLogic rather than through the interactor, passing the
        // vehicle's server id. Only a failure is reported to the view, as
        // unable_to_enter_recovery.
        new VehicleRequestLogic().updateVehicle(vehicle.getServerId(), new VehicleRequestListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMessage) {
                getView().sendError(R.string.unable_to_enter_recovery);
            }

            @Override
            public void onError() {
                getView().sendError(R.string.unable_to_enter_recovery);
            }
        });
    }
}
