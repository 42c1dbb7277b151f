/*
 * Presents one journey and its telemetry, both read from the local Realm database, and relays the
 * user's unit preference. getTelemetry first shows whatever telemetry is already cached, then asks
 * the interactor for the requested page and date range. On success it reads the cache again, so a
 * successful fetch gives the view two deliveries, the second reflecting what Realm holds by then.
 * getJourney answers from Realm alone, with no network call. Every result goes to the view
 * attached in the constructor.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.JourneyDetailsInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.JourneyDetailsInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.JourneyDetailsScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.model.JourneyTelemetry;
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry;

public class JourneyDetailsPresenter extends BasePresenterImpl<JourneyDetailsScreen.View> implements JourneyDetailsScreen.Presenter {

    private JourneyDetailsInteractor mJourneyDetailsInteractor;
    /**
     * Application context taken once when the presenter is built; it is used only to resolve the
     * default error text for the view.
     */
    private Context mAppDelegate = AppDelegate.getAppContext();

    public JourneyDetailsPresenter(JourneyDetailsScreen.View view) {
        attachView(view);
        mJourneyDetailsInteractor = new JourneyDetailsInteractorImpl();
    }

    @Override
    public void getTelemetry(final String journeyId, int pageNumber, String startDate, String endDate) {
        // Cached rows reach the view before the request starts, so the screen is filled even if
        // the fetch fails.
        getCachedTelemetry(journeyId);
        mJourneyDetailsInteractor.getTelemetry(journeyId, pageNumber, startDate, endDate, new JourneyDetailsInteractor.Listener() {

            @Override
            public void onError() {
                getView().onErrorGettingTelemetry(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess() {
                getCachedTelemetry(journeyId);
            }
        });
    }

    /**
     * Resolves telemetry in two steps: it finds every JourneyTelemetry link row for the journey,
     * then looks up each link's telemetry id on Telemetry with findFirst. Three link rows give
     * three queries and a three-item list, in the order findAll returns them. A link whose
     * Telemetry row is absent adds null, since findFirst gives null when nothing matches. With no
     * links the view still gets an empty list.
     */
    private void getCachedTelemetry(String journeyId) {
        Realm realm = RealmUtility.getRealmInstance();
        List<JourneyTelemetry> journeyVehicleTelemetry = realm.where(JourneyTelemetry.class)
                .equalTo("journeyId", journeyId)
                .findAll();

        List<Telemetry> telemetryList = new ArrayList<>();
        for (int i=0; i<journeyVehicleTelemetry.size(); i++){
            Telemetry vehicleTelemetry = realm.where(Telemetry.class)
                    .equalTo("id", journeyVehicleTelemetry.get(i).getTelemetryId())
                    .findFirst();
            telemetryList.add(vehicleTelemetry);
        }

        getView().onTelemetryProvided(telemetryList);
    }

    @Override
    public void getJourney(String journeyId) {
        // A journey absent from Realm gives null, and the view then gets the default error text
        // rather than a journey.
        Journey journey = getJourneyFromId(journeyId);
        if (journey != null){
            getView().onJourneyProvided(journey);
        } else {
            getView().onErrorGettingJourney(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
        }
    }

    private Journey getJourneyFromId(String journeyId) {
        Realm realm = RealmUtility.getRealmInstance();
        return realm.where(Journey.class)
                .equalTo("id", journeyId)
                .findFirst();
    }

    @Override
    public void getUserUnitPreference() {
        mJourneyDetailsInteractor.getUserUnitPreference(new JourneyDetailsInteractor.userPreferenceListener() {

            @Override
            public void onError() {
                getView().onGetUserPreferenceError();
            }

            @Override
            public void onGetUnitPreferenceSuccess(int mUnitPreference) {
                getView().onGetUserUnitPreference(mUnitPreference);
            }
        });
    }
}
