/*
 * Declares the sign-in contract: the presenter checks for an existing user or logs in with
 * credentials, and the view declares callbacks for each outcome.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class SignInScreen {
    public interface Presenter extends BasePresenter<View> {

        void seeIfUserExists();
        void logUserIn(String userName, String password);
    }

    public interface View extends BaseView {

        void onLoginSuccess();
        /**
         * Login errors are int values.
         */
        void onLoginError(int errorid);
        /**
         * Password-change and not-verified cases are callbacks of their own, apart from
         * onLoginError.
         */
        void onUserNeedsToChangePassword();
        void onUserNotVerified();
        void loading(boolean showLoading);

    }
}
