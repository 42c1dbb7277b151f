/*
 * List entry that carries optional journey score details and reports type 2 from getType; the
 * details stay null until assigned.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers

import landezo.matrixtelematics.com.matrixfleet.model.JourneyScoreDetails

class JourneyScoreListItem : ListItem() {
    var journeyScoreDetails: JourneyScoreDetails? = null

    override fun getType(): Int {
        return 2
    }
}
