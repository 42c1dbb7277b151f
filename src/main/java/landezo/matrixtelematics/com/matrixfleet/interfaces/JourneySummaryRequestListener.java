/*
 * Journey summary callback delivering a typed List of JourneySummary on success, unlike the
 * RealmObject list in GroupsRequestListener; failures bring a status code and message, or nothing.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.BaseNetworkResponseListener;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;

public interface JourneySummaryRequestListener extends BaseNetworkResponseListener {
    void onSuccess(List<JourneySummary> realmJourneySummaries);

    void onError(int statusCode, String s);
}
