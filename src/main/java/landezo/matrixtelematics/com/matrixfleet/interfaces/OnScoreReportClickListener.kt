/*
 * Click callback for score report rows, passing the selected JourneyScoreDetails and its position;
 * implementers must override it.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails

interface OnScoreReportClickListener {
    fun onItemClick(
            journeyScoreDetails: JourneyScoreDetails,
            position: Int
    )
}
