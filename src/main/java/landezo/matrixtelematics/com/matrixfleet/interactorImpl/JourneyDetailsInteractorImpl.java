/*
 * Provides the journey-details screen with two things: telemetry for one journey and the user's
 * unit preference. The telemetry download is delegated to TelemetryRequestLogic with the journey
 * id, vehicle id and date range passed through unchanged. Success and both error forms are relayed
 * to the listener. The unit preference is read synchronously from UserRepository.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.JourneyDetailsInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.TelemetryRequestLogic;

public class JourneyDetailsInteractorImpl implements JourneyDetailsInteractor {

    /**
     *
     * @param journeyId id of journey
     * @param vehicleId veh id
     * @param dateStart start date
     * @param dateEnd end date
     * @param listener listener
     */
    @Override
    public void getTelemetry(String journeyId, int vehicleId, String dateStart, String dateEnd, Listener listener) {
        TelemetryRequestLogic telemetryRequestLogic = new TelemetryRequestLogic();
        // Success carries no payload, so callers must read the downloaded telemetry from where
        // TelemetryRequestLogic stores it.
        telemetryRequestLogic.downloadTelemetry(journeyId, vehicleId, dateStart, dateEnd, new DefaultRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }
        });
    }

    @Override
    public void getUserUnitPreference(userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // A preference counts as set only when it is above zero; 0 or less calls onError. The
        // repository is queried a second time to get the value that is passed on.
        if (userRepository.getUserUnitPreference() > 0) {
            listener.onGetUnitPreferenceSuccess(userRepository.getUserUnitPreference());
        } else {
            listener.onError();
        }
    }
}
