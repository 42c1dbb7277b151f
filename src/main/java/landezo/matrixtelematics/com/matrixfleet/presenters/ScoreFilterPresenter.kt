/*
 * Serves the score filter screen with journey summaries, score summaries and the user's unit
 * preference. Journey summaries and the preference go through one GpsReportInteractorImpl made at
 * construction, while scores go through a new ScoreRepository on each call. Each request answers
 * through an anonymous listener that forwards data straight to the view, and every failure becomes
 * the default error string resource.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.repository.ScoreRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.GpsReportInteractorImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.ScoreRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GpsReportInteractor
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ScoreFilterScreen
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary
import landezo.matrixtelematics.com.matrixfleet.model.Score

class ScoreFilterPresenter(private val view: ScoreFilterScreen.View) : BasePresenterImpl<ScoreFilterScreen.View>(), ScoreFilterScreen.Presenter {


    /**
     * Created once in init and shared by the journey summary and unit preference requests.
     */
    private val gpsReportInteractor: GpsReportInteractorImpl

    init {
        this.gpsReportInteractor = GpsReportInteractorImpl()
        // The view is attached to the base presenter as soon as the presenter exists, before any
        // request method can run.
        this.attachView(view)
    }

    override fun getJourneySummaryList(serviceIds: List<Int>, startDate: String, endDate: String) {
        gpsReportInteractor.getJourneySummary(serviceIds, startDate, endDate, object : GpsReportInteractor.getJourneySummaryListener {
            override fun onSuccess(journeySummaries: List<JourneySummary>) {
                view!!.onJourneySummaryProvided(journeySummaries)
            }

            // Both error overloads show the same default message, so error codes and server text
            // are dropped and the screen cannot tell failures apart.
            override fun onError() {
                view!!.onJourneySummaryError(R.string.default_error_message)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                view!!.onJourneySummaryError(R.string.default_error_message)
            }
        })
    }

    override fun getScoreSummaryList(serviceIds: List<Int>, startDate: String, endDate: String, scoreType: Int, scorePeriod: Int, groupId: Int) {
        // A new repository is built per call, so nothing is kept between score requests.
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
        gpsReportInteractor.getUserUnitPreference(object : GpsReportInteractor.userPreferenceListener {
            override fun onGetUnitPreferenceSuccess(unitPreference: Int) {
                view!!.onGetUserUnitPreference(unitPreference)
            }

            override fun onError() {
                view!!.onGetUserPreferenceError()
            }
        })
    }
}
