/*
 * OAuth outcome callback: a bare success signal, or failure with a message string.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

public interface OnOAuthResponseListener {
    void onSuccess();
    void onError(String msg);
}
