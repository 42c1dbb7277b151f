/*
 * Row-click callback for journey reports, handing over the clicked JourneySummary and its
 * position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;

public interface OnJourneyReportClickListener {
    void onItemClick(JourneySummary clickedItem, int position);
}
