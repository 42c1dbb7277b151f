/*
 * Declares the journey details contract. The presenter fetches one journey by id, its telemetry
 * for a vehicle and time window, and the user's unit preference. The view declares a success and
 * an error callback for each of these three requests.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class JourneyDetailsScreen {
    public interface Presenter extends BasePresenter<View> {

        void getJourney(String id);

        /**
         * The time window is passed as two strings, next to the journey id and the int vehicle id.
         */
        void getTelemetry(String id, int vehicleId, String startTime, String endTime);

        void getUserUnitPreference();
    }


    public interface View extends BaseView {
        void onGetUserUnitPreference(int unit);

        void onGetUserPreferenceError();

        void onJourneyProvided(Journey journey);

        /**
         * Journey and telemetry errors arrive as String text rather than int codes.
         */
        void onErrorGettingJourney(String s);

        void onTelemetryProvided(List<Telemetry> result);

        void onErrorGettingTelemetry(String result);
    }
}
