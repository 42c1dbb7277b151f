/*
 * Journey detail contract: getTelemetry takes a journey id string, an int journey state and
 * from/to date strings, reporting data-free success or errors; the unit preference returns as an
 * int.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface JourneyDetailsInteractor {
    void getTelemetry(String journeyID, int journeyState, String fromDate, String toDate, Listener listener);
    void getUserUnitPreference(userPreferenceListener listener);

    interface Listener extends BaseListener {

        void onSuccess();

        void onError(int statusCode, String msg);

        @Override
        void onError();
    }

    interface userPreferenceListener extends BaseListener {
        void onGetUnitPreferenceSuccess(int unitPreference);
    }
}
