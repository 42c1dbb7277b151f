/*
 * Declares a password reset contract that takes a user name and a new password with its
 * confirmation, and int-valued success and error callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class InternalChangePasswordScreen {
    public interface Presenter extends BasePresenter<View> {
        /**
         * Unlike ChangePasswordScreen.requestPasswordChange, no old password is passed.
         */
        void requestResetPassword(String username, String newPassword, String newPasswordConfirmation);
    }

    public interface View extends BaseView {
        void onPasswordChangeSuccess(int message);
        void onPasswordChangeError(int errorMessage);
    }
}
