/*
 * Provides the journey list with two things: journeys for one vehicle within a date range and the
 * user's unit preference. The journey download goes through JourneysRequestLogic, and its success
 * and two error forms are forwarded unchanged. The preference is read synchronously from
 * UserRepository.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.JourneysListInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.JourneysRequestLogic;

public class JourneysListInteractorImpl implements JourneysListInteractor {

    /**
     *
     * @param vehicleId vehicle id
     * @param startDate start date
     * @param endDate end date
     * @param listener success handler
     */
    @Override
    public void getJourneys(int vehicleId, String startDate, String endDate, getJourneysListener listener) {
        JourneysRequestLogic journeysRequestLogic = new JourneysRequestLogic();
        // The vehicle id and the date strings are passed to the download exactly as received, with
        // no validation.
        journeysRequestLogic.downloadJourneys(vehicleId, startDate, endDate, new DefaultRequestListener() {
            @Override
            public void onSuccess() {
                // No journeys are handed over here; the listener is only told that the download
                // finished.
                listener.onSuccess();
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    @Override
    public void getUserUnitPreference(JourneysListInteractor.userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // Any value above zero is treated as a valid preference; 0 or below calls onError.
        // getUserUnitPreference is read once for the check and again for the value.
        if (userRepository.getUserUnitPreference() > 0) {
            listener.onGetUnitPreferenceSuccess(userRepository.getUserUnitPreference());
        } else {
            listener.onError();
        }
    }
}
