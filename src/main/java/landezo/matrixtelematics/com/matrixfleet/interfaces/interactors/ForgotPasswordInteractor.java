/*
 * Forgotten-password contract taking an email string; the nested Listener, declared above the
 * method, reports success or an error without details.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface ForgotPasswordInteractor {
    public interface Listener extends BaseListener {
        void onSuccess();

        @Override
        void onError();
    }
    void forgottenPassword(String email, Listener listener);
}
