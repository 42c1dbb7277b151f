/*
 * Journey list contract for one vehicle id between a start date and an until string; its listener
 * signals data-free success or errors, and the unit preference returns as an int.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface JourneysListInteractor {
    void getJourneys(int vehicleId, String startDate, String until, getJourneysListener listener);
    void getUserUnitPreference(userPreferenceListener listener);

    interface getJourneysListener extends BaseListener {
        void onSuccess();

        void onError(int statusCode, String msg);

        @Override
        void onError();
    }

    interface userPreferenceListener extends BaseListener {
        void onGetUnitPreferenceSuccess(int unitPreference);
    }
}
