/*
 * Group request callback: success yields a List of RealmObject, so implementers cast each entry to
 * its model type; errors carry a status code and message, or none.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import io.realm.RealmObject;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.BaseNetworkResponseListener;

public interface GroupsRequestListener extends BaseNetworkResponseListener {
    void onSuccess(List<RealmObject> realmGroups);

    void onError(int statusCode, String s);
}
