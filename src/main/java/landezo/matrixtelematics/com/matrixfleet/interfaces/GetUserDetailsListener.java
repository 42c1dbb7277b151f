/*
 * Outcome callback for fetching a user: delivers a User, an error text, or one of two account
 * states, a required password change or an unverified user.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.User;

public interface GetUserDetailsListener {
    void onSuccess(User user);

    void onError(String errorMsg);

    void onUserNeedsToChangePassword();

    void onUserNotVerified();
}
