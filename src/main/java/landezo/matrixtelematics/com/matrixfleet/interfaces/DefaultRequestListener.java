/*
 * Request callback with a data-free success and two error forms: the inherited argument-free
 * onError, or a status code with message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.BaseNetworkResponseListener;

public interface DefaultRequestListener extends BaseNetworkResponseListener {
    void onSuccess();

    void onError(int statusCode, String msg);
}
