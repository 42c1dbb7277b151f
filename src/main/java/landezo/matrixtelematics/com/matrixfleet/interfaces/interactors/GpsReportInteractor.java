/*
 * Contract for GPS report data: journey summaries for a list of vehicle ids between two time
 * strings, saving a FavouriteVehicle, and reading the user's unit preference. Each request has its
 * own nested listener, and all three extend BaseListener, so each also receives the argument-free
 * onError beside its own callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;

public interface GpsReportInteractor {
    void getJourneySummary(List<Integer> vehicleIdList, String startTime, String endDate, getJourneySummaryListener listener);
    void createFavourite(FavouriteVehicle inputFavouriteVehicles, createFavouriteListener listener);
    void getUserUnitPreference(userPreferenceListener listener);

    interface getJourneySummaryListener extends BaseListener{
        void onSuccess(List<JourneySummary> realmVehicleList);
        void onError(int statusCode, String msg);
    }

    interface createFavouriteListener extends BaseListener {
        void onSuccess();
        void onError(String msg);
    }

    interface userPreferenceListener extends BaseListener {
        /**
         * The preference arrives as an int code rather than a named type.
         */
        void onGetUnitPreferenceSuccess(int unitPreference);
    }
}
