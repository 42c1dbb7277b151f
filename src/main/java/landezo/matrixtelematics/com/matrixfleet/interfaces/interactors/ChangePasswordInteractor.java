/*
 * Change-password contract: the caller passes the old and new password plus a token string, and
 * the nested Listener reports a plain success or an error without details.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface ChangePasswordInteractor {
    void changePasswordRequest(String oldPassword, String newPassword, String token, Listener listener);
    interface Listener extends BaseListener {
        void onSuccess();

        @Override
        void onError();
    }
}
