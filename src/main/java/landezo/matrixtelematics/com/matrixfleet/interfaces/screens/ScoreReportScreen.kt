/*
 * View and Presenter contracts for a score report: the presenter loads score summaries, journeys
 * and the user's unit preference, with a success and an error callback on the view for each.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.model.Journey
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ScoreReportScreen {
    interface View : BaseView {
        fun onScoreSummaryProvided(scoreSummaries: List<Score>)
        fun onScoreSummaryError(messageRes: Int)
        fun onJourneysProvided(journeys: List<Journey>)
        fun onJourneysError(messageRes: Int)
        fun onGetUserUnitPreference(unitPreference: Int)
        fun onGetUserPreferenceError()
    }

    interface Presenter : BasePresenter<View> {
        fun getScoreSummaryList(
            serviceIds: List<Int>,
            startDate: String,
            endDate: String,
            scoreType: Int, scorePeriod: Int, groupId: Int
        )

        /**
         * Journeys are loaded for a single service id, while score summaries take a list of them.
         */
        fun getJourneysList(serviceId: Int, startDate: String, endDate: String)
        fun getUserUnitPreference()
    }
}
