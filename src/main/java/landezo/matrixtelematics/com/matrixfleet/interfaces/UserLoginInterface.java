package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.Session;

/**
 * Interface used regarding callbacks from Authorisation Requests
 */
public interface UserLoginInterface {

    /**
     * Exactly one of these four callbacks is expected per authorisation attempt.
     */
    void onSuccess(Session session);
    void onError(String error);
    void onUserNeedsToChangePassword();
    void onUserNotVerified();


}
