/*
 * Provides the live-location screen with two things: a vehicle download and the user's unit
 * preference. The download is delegated to VehicleRequestLogic with useCache passed through, and
 * success and both error forms are relayed unchanged. The preference is read synchronously from
 * UserRepository, and only values above zero count as success.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic;

public class LiveLocationInteractorImpl implements LiveLocationInteractor {

    /**
     * @param useCache use cache
     * @param listener listener
     */
    @Override
    public void getVehicleRequest(boolean useCache, Listener listener) {
        VehicleRequestLogic vehicleRequestLogic = new VehicleRequestLogic();
        // The outcome is reported only through the callbacks below; nothing is returned to the
        // caller.
        vehicleRequestLogic.download(useCache, new VehicleRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(String errorString) {
                // The string form of the error is forwarded unchanged so that the caller can
                // display it.
                listener.onError(errorString);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    @Override
    public void getUserUnitPreference(userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // 0 or a negative value is reported as onError. For example, a stored 2 gives
        // onGetUnitPreferenceSuccess(2).
        if (userRepository.getUserUnitPreference() > 0) {
            listener.onGetUnitPreferenceSuccess(userRepository.getUserUnitPreference());
        } else {
            listener.onError();
        }
    }
}
