/*
 * Click callback for a journey score row, passing the clicked JourneyScoreListItem and its
 * position in the list.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyScoreListItem

interface OnJourneyScoreDetailsReportClickListener {
    fun onItemClick(
        journeyScoreDetails: JourneyScoreListItem,
        position: Int
    )
}
