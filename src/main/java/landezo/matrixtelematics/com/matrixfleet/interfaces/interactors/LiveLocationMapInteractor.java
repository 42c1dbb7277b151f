/*
 * Contract to fetch vehicles, optionally including the clicked item header, and to save a
 * FavouriteVehicle, each with its own listener reporting data-free success or a message error.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;

public interface LiveLocationMapInteractor {
    void getVehicleRequest(boolean includeClickedItemHeader, getVehiclesListener listener);
    void createFavourite(FavouriteVehicle inputFavouriteVehicle, createFavouriteListener listener);
    /**
     * Borrows LiveLocationInteractor.userPreferenceListener instead of declaring its own, so both
     * share one callback type.
     */
    void getUserUnitPreference(LiveLocationInteractor.userPreferenceListener listener);

    interface getVehiclesListener extends BaseListener {
        void onSuccess();
        void onError(String msg);
    }

    interface createFavouriteListener extends BaseListener {
        void onSuccess();
        void onError(String msg);
    }
}
