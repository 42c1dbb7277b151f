/*
 * Single argument-free error callback, extended by most listeners nested in the interactor
 * interfaces.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

public interface BaseListener {
    void onError();
}
