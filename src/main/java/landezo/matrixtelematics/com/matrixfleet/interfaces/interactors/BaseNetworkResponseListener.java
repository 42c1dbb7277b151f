/*
 * Root network callback with a detail-free onError, extended by the five RequestListener
 * interfaces and SignInInteractor.OnLoginUser.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

public interface BaseNetworkResponseListener {
    void onError();
}
