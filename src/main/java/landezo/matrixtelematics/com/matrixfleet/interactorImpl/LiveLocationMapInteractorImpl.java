/*
 * Provides the live-location map with three things: a vehicle download, favourite storage and the
 * unit preference. The download is delegated to VehicleRequestLogic and its callbacks are relayed
 * unchanged. A favourite is given the next unique id and added to Realm, and onSuccess fires from
 * a Realm change listener that unregisters itself. The unit preference is read once from
 * UserRepository and must be above zero to count as set; it is delivered to a listener typed from
 * LiveLocationInteractor.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import io.realm.RealmChangeListener;
import io.realm.exceptions.RealmException;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationMapInteractor;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic;

public class LiveLocationMapInteractorImpl implements LiveLocationMapInteractor {

    /**
     * @param useCache use cache
     * @param listener listener
     */
    @Override
    public void getVehicleRequest(boolean useCache, getVehiclesListener listener) {
        VehicleRequestLogic vehicleRequestLogic = new VehicleRequestLogic();
        // useCache is handed straight to VehicleRequestLogic, which decides whether cached
        // vehicles are used.
        vehicleRequestLogic.download(useCache, new VehicleRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(String errorString) {
                listener.onError(errorString);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Stores a new favourite vehicle
     * @param pFav favourite
     * @param listener success listener
     */
    @Override
    public void createFavourite(FavouriteVehicle pFav, createFavouriteListener listener) {
        // The id must be assigned before the write so that the row is stored under the next unique
        // id RealmUtility computes for this type.
        pFav.setId(RealmUtility.getNextUniqueId(pFav));
        try {
            RealmUtility.addNewRow(pFav, new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    // Removing the listener first keeps later Realm changes from calling onSuccess
                    // a second time.
                    RealmUtility.getRealmInstance().removeChangeListener(this);
                    listener.onSuccess();
                }
            });
        } catch (RealmException e) {
            e.printStackTrace();
            // A RealmException while adding the row is reported as onError.
            listener.onError();
        }
    }

    @Override
    public void getUserUnitPreference(LiveLocationInteractor.userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // The preference is read once and reused, so the check and the value passed on cannot
        // differ.
        int userUnitPreference = userRepository.getUserUnitPreference();
        if (userUnitPreference > 0) {
            listener.onGetUnitPreferenceSuccess(userUnitPreference);
        } else {
            listener.onError();
        }
    }
}
