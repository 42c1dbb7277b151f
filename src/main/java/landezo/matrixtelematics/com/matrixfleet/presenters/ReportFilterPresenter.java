/*
 * Backs the report filter screen: it fetches journey summaries for a set of vehicle ids and a date
 * range, creates favourites, and relays the unit preference, all through a GPS report interactor.
 * Error messages for summaries and favourites are resolved to text through the application context
 * before they reach the view, unlike the map presenter, which passes resource ids. Summaries go to
 * the view as the interactor returns them, with no Realm access here.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.GpsReportInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GpsReportInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ReportFilterScreen;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;

public class ReportFilterPresenter extends BasePresenterImpl<ReportFilterScreen.View> implements ReportFilterScreen.Presenter {

    private GpsReportInteractor mGpsReportInteractor;
    /**
     * Application context captured at construction, used to turn string resources into text for
     * the view.
     */
    private Context mAppDelegate = AppDelegate.getAppContext();

    public ReportFilterPresenter(ReportFilterScreen.View view) {
        attachView(view);
        mGpsReportInteractor = new GpsReportInteractorImpl();
    }

    @Override
    public void getJourneySummaryList(List<Integer> ids, String fromDate, String toDate) {
        // The ids and both date strings are passed to the interactor unchanged; no date parsing or
        // empty-list check happens here.
        mGpsReportInteractor.getJourneySummary(ids, fromDate, toDate, new GpsReportInteractor.getJourneySummaryListener() {
            @Override
            public void onSuccess(List<JourneySummary> journeySummaries) {
                getView().onJourneySummaryProvided(journeySummaries);
            }

            @Override
            public void onError() {
                getView().onJourneySummaryError(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Server errors show their own message (a failed reply carries none: then the
                // default text, as for the argument-less error).
                getView().onJourneySummaryError(errorMessage != null ? errorMessage : mAppDelegate.getString(R.string.default_error_message));
            }
        });
    }

    @Override
    public void createFavourite(FavouriteVehicle favouriteVehicle) {
        // Only an exact empty string is refused, before any request; the view gets the
        // please-enter-a-valid-name text and the interactor is not called.
        if (favouriteVehicle.getName().equals("")) {
            getView().onCreateFavouriteFailure(mAppDelegate.getString(R.string.please_enter_a_valid_favourite_name));
            return;
        }

        mGpsReportInteractor.createFavourite(favouriteVehicle, new GpsReportInteractor.createFavouriteListener() {

            // A failure with a message and one without both show the default text; the message
            // given here is dropped.
            @Override
            public void onError(String message) {
                getView().onCreateFavouriteFailure(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
            }

            @Override
            public void onError() {
                getView().onCreateFavouriteFailure(mAppDelegate.getApplicationContext().getString(R.string.default_error_message));
            }

            @Override
            public void onSuccess() {
                getView().onCreateFavouriteSuccess();
            }
        });
    }

    @Override
    public void getUserUnitPreference() {
        mGpsReportInteractor.getUserUnitPreference(new GpsReportInteractor.userPreferenceListener() {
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
