/*
 * Click callback for journey list rows, passing the JourneyListItem and its position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyListItem;

public interface OnJourneyClickListener {
    void onItemClick(JourneyListItem clickedItem, int position);
}
