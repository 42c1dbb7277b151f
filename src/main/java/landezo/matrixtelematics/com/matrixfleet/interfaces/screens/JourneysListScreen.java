/*
 * Declares the journey list contract. The presenter fetches journeys for one vehicle over a time
 * range and the unit preference, and the view declares the matching callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class JourneysListScreen {
    public interface Presenter extends BasePresenter<View> {
        void getJourneys(int vehicleId, String startTime, String endTime);

        void getUserUnitPreference();

        /**
         * Realm change listeners are removed through this call, so the view can stop receiving
         * updates.
         */
        void removeAllRealmChangeListeners();
    }

    public interface View extends BaseView {

        void onGetUserUnitPreference(int unit);

        void onGetUserPreferenceError();

        void onJourneysProvided(List<Journey> journeys);

        /**
         * Errors are plain String text here.
         */
        void onErrorGettingJourneys(String s);
    }
}
