/*
 * Token refresh callback that receives the resulting Session; it declares no failure method.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.Session;

public interface OnRefreshOAuthAccessToken {
    void onSuccess(Session session);
}
