/*
 * Declares the report filter contract. The presenter creates favourites, fetches journey summaries
 * for a set of vehicles over a date range, and reads the unit preference. The view declares
 * success and error callbacks for each request.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class ReportFilterScreen {
    public interface Presenter extends BasePresenter<View> {
        void createFavourite(FavouriteVehicle favouriteVehicle);

        /**
         * Takes several vehicle ids at once, with start and end dates as strings.
         */
        void getJourneySummaryList(List<Integer> vehicleIds, String startDate, String endDate);

        void getUserUnitPreference();
    }

    public interface View extends BaseView {
        void onCreateFavouriteSuccess();
        /**
         * Failures here carry String messages, unlike LiveLocationMapScreen, whose
         * favourite-creation callback takes an int.
         */
        void onCreateFavouriteFailure(String errorMessage);
        void onJourneySummaryProvided(List<JourneySummary> journeySummaries);
        void onJourneySummaryError(String errorMessage);
        void onGetUserUnitPreference(int unit);
        void onGetUserPreferenceError();
    }
}
