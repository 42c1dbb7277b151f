/*
 * Declares the contract between a change-password presenter and its view. The presenter takes a
 * full change request, and the view declares success and error callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class ChangePasswordScreen {
    public interface Presenter extends BasePresenter<View> {
        void requestPasswordChange(String username, String oldPassword, String password, String confirmPassword);
    }

    public interface View extends BaseView {
        /**
         * Outcomes are String messages here, while InternalChangePasswordScreen uses int values
         * for the same callbacks.
         */
        void onPasswordChangeSuccess(String message);
        void onPasswordChangeError(String errorMessage);
        void provideToActivity();
    }
}
