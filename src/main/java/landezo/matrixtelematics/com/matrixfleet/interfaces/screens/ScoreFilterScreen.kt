/*
 * View and Presenter contracts for filtering scores: the presenter loads score summaries, journey
 * summaries and the user's unit preference, and each load has its own success and error callback
 * on the view.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ScoreFilterScreen {
    interface View : BaseView {
        fun onScoreSummaryProvided(scoreSummaries: List<Score>)
        fun onScoreSummaryError(messageRes: Int)
        fun onJourneySummaryProvided(journeySummaries: List<JourneySummary>)
        fun onJourneySummaryError(messageRes: Int)
        fun onGetUserUnitPreference(unitPreference: Int)
        fun onGetUserPreferenceError()

    }
    interface Presenter : BasePresenter<View> {
        /**
         * Score summaries take several service ids, a date range, a score type, a period and a
         * group id, while journey summaries below need only services and dates.
         */
        fun getScoreSummaryList(
            serviceIds: List<Int>,
            startDate: String,
            endDate: String,
            scoreType: Int, scorePeriod: Int, groupId: Int
        )

        fun getJourneySummaryList(serviceIds: List<Int>, startDate: String, endDate: String)
        fun getUserUnitPreference()
    }
}
