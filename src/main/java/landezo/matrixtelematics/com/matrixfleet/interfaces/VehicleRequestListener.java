/*
 * Vehicle request callback whose success carries no data; errors come as a message, or via the
 * inherited onError.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.BaseNetworkResponseListener;

public interface VehicleRequestListener extends BaseNetworkResponseListener {
    void onSuccess();
    void onError(String msg);
}
