/*
 * Live location contract: getVehicleRequest takes a header flag and reports data-free success or a
 * message error; the unit preference returns as an int.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface LiveLocationInteractor {
    void getVehicleRequest(boolean includeClickedItemHeader, Listener listener);
    void getUserUnitPreference(userPreferenceListener listener);

    interface Listener extends BaseListener {
        void onSuccess();

        void onError(String msg);


    }

    /**
     * LiveLocationMapInteractor reuses this listener type for its own preference request.
     */
    interface userPreferenceListener extends BaseListener {
        void onGetUnitPreferenceSuccess(int unitPreference);
    }
}
