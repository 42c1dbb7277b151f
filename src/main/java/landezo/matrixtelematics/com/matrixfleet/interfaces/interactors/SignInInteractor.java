/*
 * Sign-in contract: loginUser takes a name and password and reports through
 * GetUserDetailsListener; OnLoginUser separately pairs a User success with status-coded errors.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener;
import landezo.matrixtelematics.com.matrixfleet.model.User;

public interface SignInInteractor {
    public interface OnLoginUser extends BaseNetworkResponseListener {
        void onSuccess(User user);
        void onError(int statusCode, String s);
    }

    void loginUser(String name, String password, GetUserDetailsListener listener);

}
