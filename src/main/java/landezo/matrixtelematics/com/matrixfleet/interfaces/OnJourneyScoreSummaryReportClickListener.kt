/*
 * Click callback for JourneyScoreDetails rows; the method has an empty default body, so
 * implementers need not override it.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails

interface OnJourneyScoreSummaryReportClickListener {
    fun onItemClick(
            journeyScoreDetails: JourneyScoreDetails,
            position: Int
    ) {
    }
}
