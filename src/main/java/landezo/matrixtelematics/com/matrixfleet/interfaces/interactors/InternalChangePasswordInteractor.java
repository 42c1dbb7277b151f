/*
 * Password reset contract taking an old and a confirm password but, unlike
 * ChangePasswordInteractor, no token; the Listener reports plain success or error.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface InternalChangePasswordInteractor {
    void resetPasswordRequest(String oldPassword, String confirmPassword, Listener listener);
    interface Listener extends BaseListener {
        void onSuccess();

        @Override
        void onError();
    }
}
