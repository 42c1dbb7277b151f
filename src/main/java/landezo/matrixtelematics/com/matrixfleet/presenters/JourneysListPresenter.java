/*
 * Lists a service's journeys within a date range from Realm through asynchronous live queries,
 * refreshing them from the network. getJourneys registers a query at once and another after a
 * successful fetch. Each query's change listener sends its results to the view when it loads and
 * on every later change, so the view can be fed several times. Every result set is kept in
 * mJourneysResults until removeAllRealmChangeListeners detaches their listeners and empties the
 * list.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.JourneysListInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.JourneysListInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.JourneysListScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;

public class JourneysListPresenter extends BasePresenterImpl<JourneysListScreen.View> implements JourneysListScreen.Presenter {

    private JourneysListInteractor mJourneysListInteractor;
    private Context mAppDelegate = AppDelegate.getAppContext();
    /**
     * Holds each async result set so its listener can be detached later; keeping the reference
     * also keeps the query alive, so its listener goes on firing.
     */
    private final List<RealmResults<Journey>> mJourneysResults = new ArrayList<>();

    public JourneysListPresenter(JourneysListScreen.View view) {
        attachView(view);
        mJourneysListInteractor = new JourneysListInteractorImpl();
    }

    @Override
    public void getJourneys(int serviceId, String startDate, String endDate) {
        getCachedJourneys(serviceId, startDate, endDate);
        mJourneysListInteractor.getJourneys(serviceId, startDate, endDate, new JourneysListInteractor.getJourneysListener() {
            @Override
            public void onError() {
                getView().onErrorGettingJourneys(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
            }

            // Server errors show the server's own message, while the argument-less error shows the
            // default text.
            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().onErrorGettingJourneys(errorMessage);
            }

            @Override
            public void onSuccess() {
                getCachedJourneys(serviceId, startDate, endDate);
            }
        });
    }

    @Override
    public void getUserUnitPreference() {
        mJourneysListInteractor.getUserUnitPreference(new JourneysListInteractor.userPreferenceListener() {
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

    @Override
    public void removeAllRealmChangeListeners() {
        // Listeners on the Realm instance and on each held result set are removed, then the list
        // is cleared so a later getJourneys starts with none.
        Realm realm = RealmUtility.getRealmInstance();
        realm.removeAllChangeListeners();
        for (RealmResults<Journey> results : mJourneysResults) {
            results.removeAllChangeListeners();
        }
        mJourneysResults.clear();
    }

    private void getCachedJourneys(int serviceId, String startDateString, String endDateString) {

        // Both strings must match this pattern; if either parse gives null, no query is made and
        // the view gets nothing from the cache for that call.
        Date startDate = DateTimeHelper.INSTANCE.parseStringToDate(startDateString, "yyyy-MM-dd'T'HH:mm:ss");
        Date endDate = DateTimeHelper.INSTANCE.parseStringToDate(endDateString, "yyyy-MM-dd'T'HH:mm:ss");

        if (startDate != null && endDate != null) {
            Realm realm = RealmUtility.getRealmInstance();
            // Both bounds are strict: a journey must start after startDate and end before endDate,
            // so one starting exactly at the range start is left out. Results come sorted by end
            // date, earliest first.
            RealmResults<Journey> journeys = realm.where(Journey.class)
                    .equalTo("serviceId", serviceId)
                    .greaterThan("startDate", startDate)
                    .lessThan("endDate", endDate)
                    .sort("endDate", Sort.ASCENDING)
                    .findAllAsync();

            mJourneysResults.add(journeys);
            journeys.addChangeListener(journeysEntity -> getView().onJourneysProvided(journeysEntity));
        }
    }
}
