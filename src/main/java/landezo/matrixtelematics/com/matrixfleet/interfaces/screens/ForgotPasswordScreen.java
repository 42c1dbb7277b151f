/*
 * Declares the forgotten-password contract: one presenter request keyed by user name, and success
 * and error callbacks on the view.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class ForgotPasswordScreen {
    public interface Presenter extends BasePresenter<View> {
        void forgottenPasswordFlow(String userName);
    }

    public interface View extends BaseView {
        /**
         * Both outcomes take an int, not a String, for the message.
         */
        void onForgottenPasswordRequestSuccess(int message);
        void onForgottenPasswordRequestError(int error);
        void provideToActivity();
    }
}
