/*
 * Supplies the score report screen with a service's journeys, its score summaries and the user's
 * unit preference. Journeys come from a live async Realm query whose change listener pushes
 * results to the view, and a finished download through the journeys interactor runs that query
 * again. Scores come from a new ScoreRepository per call, and all failures become the default
 * error string.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.repository.ScoreRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.JourneysListInteractorImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.ScoreRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.JourneysListInteractor
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ScoreReportScreen
import landezo.matrixtelematics.com.matrixfleet.model.Journey
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

class ScoreReportPresenter(private val view: ScoreReportScreen.View) : BasePresenterImpl<ScoreReportScreen.View>(), ScoreReportScreen.Presenter {

    var mJourneysListInteractor: JourneysListInteractorImpl = JourneysListInteractorImpl()

    /**
     * The Realm instance and results of the current journeys query, kept so the next query can
     * detach the old listener and close the old instance, leaving at most one live query.
     */
    private var cachedRealm: Realm? = null
    private var cachedJourneys: RealmResults<Journey>? = null

    override fun getJourneysList(serviceId: Int, startDate: String, endDate: String) {

        // Show cached journeys first, then again once the download has finished
        this.getCachedJourneys(serviceId,startDate,endDate)
        mJourneysListInteractor.getJourneys(serviceId, startDate, endDate, object : JourneysListInteractor.getJourneysListener {
            override fun onSuccess() {
                // Each call starts another query with its own listener and drops the listener and
                // Realm instance of the previous query.
                getCachedJourneys(serviceId,startDate,endDate)
            }

            override fun onError() {
                // Only the download failed; the cached query started just before stays live, so
                // the view may already hold cached journeys alongside this error.
                view!!.onJourneysError(R.string.default_error_message)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                view!!.onJourneysError(R.string.default_error_message)            }
        })
    }

    override fun getScoreSummaryList(serviceIds: List<Int>, startDate: String, endDate: String, scoreType: Int, scorePeriod: Int, groupId: Int) {
        val scoreRepository = ScoreRepository()
        scoreRepository.downloadScores(serviceIds, startDate, endDate, scoreType, scorePeriod, groupId, object : ScoreRequestListener {
            override fun onSuccess(scoreSummaries: List<Score>) {
                view!!.onScoreSummaryProvided(scoreSummaries)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                view!!.onScoreSummaryError(R.string.default_error_message)
            }

            override fun onError() {
                view!!.onScoreSummaryError(R.string.default_error_message)
            }
        })
    }

    override fun getUserUnitPreference() {
        mJourneysListInteractor.getUserUnitPreference(object : JourneysListInteractor.userPreferenceListener {
            override fun onGetUnitPreferenceSuccess(unitPreference: Int) {
                view!!.onGetUserUnitPreference(unitPreference)
            }

            override fun onError() {
                view!!.onGetUserPreferenceError()
            }
        })
    }

    private fun getCachedJourneys(serviceId: Int, fromStr: String, toStr: String){

        // Both bounds must match this pattern; if either parse returns null, nothing is queried,
        // no result reaches the view and any earlier query stays attached.
        val from = DateTimeHelper.parseStringToDate(fromStr,"yyyy-MM-dd'T'HH:mm:ss")
        val to = DateTimeHelper.parseStringToDate(toStr,"yyyy-MM-dd'T'HH:mm:ss")

        if (from != null && to != null) {
            var realmInstance = RealmUtility.getRealmInstance()
            // The old listener is removed before its Realm is closed, since results of a closed
            // Realm can no longer be used.
            cachedJourneys?.removeAllChangeListeners()
            cachedRealm?.close()
            cachedRealm = realmInstance

            // Both bounds are strict and test different fields: a journey must start after from
            // and end before to, so one starting exactly at from, or running past to, is left out.
            val journeysResults = realmInstance.where(Journey::class.java)
            .equalTo("serviceId", serviceId)
            .greaterThan("startDate", from)
            .lessThan("endDate", to)
            .sort("endDate", Sort.ASCENDING)
            .findAllAsync()
            // The async query returns at once without loaded data; this listener fires when
            // loading finishes and again whenever matching rows change later.
            journeysResults.addChangeListener(RealmChangeListener<RealmResults<Journey>> { journeys -> view.onJourneysProvided(journeys) })
            cachedJourneys = journeysResults
        }
    }
}
