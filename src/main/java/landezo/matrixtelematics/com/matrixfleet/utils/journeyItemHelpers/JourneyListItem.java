/*
 * List row that carries one Journey and reports itself as the journey row type so a list can
 * choose its layout.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers;

import landezo.matrixtelematics.com.matrixfleet.model.Journey;

public class JourneyListItem extends ListItem {
    private Journey mJourney;

    public Journey getJourney() {
        return mJourney;
    }

    public void setJourney(Journey journey) {
        this.mJourney = journey;
    }

    @Override
    public int getType() {
        // Fixed at 1 regardless of whether a journey has been set.
        return TYPE_JOURNEY;
    }
}
