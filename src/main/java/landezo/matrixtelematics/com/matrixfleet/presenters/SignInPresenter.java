/*
 * Starts a sign-in and sends each result to the view, either as a string resource id or through a
 * dedicated callback. Checks run in a fixed order: network first, then an empty username, then an
 * empty password, then whether a User is already stored in Realm. The interactor is asked to log
 * in only when every check passes. seeIfUserExists lets the screen skip sign-in when a User record
 * is already stored.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.realm.Realm;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.SignInInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.SignInInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.SignInScreen;
import landezo.matrixtelematics.com.matrixfleet.model.User;

public class SignInPresenter extends BasePresenterImpl<SignInScreen.View> implements SignInScreen.Presenter {

    private SignInInteractor mSignInInteractor = new SignInInteractorImpl();



    public SignInPresenter(SignInScreen.View view) {
        attachView(view);
    }

    @Override
    public void logUserIn(String username, String password) {

        // The loading state is set before any check, so every branch below starts with it shown.
        this.getView().loading(true);

        ConnectivityManager connMgr = (ConnectivityManager)  AppDelegate.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active. That is the only
        // connectivity test here, so a network that is connected but has no internet still passes.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if(networkInfo == null){

            this.getView().onLoginError(R.string.no_internet_error);

        } else {

            // Do a sanity check. Is the username and password valid?
            if (username.equals("")) {

                this.getView().onLoginError(R.string.please_enter_a_valid_username);

            } else if (password.equals("")) {

                this.getView().onLoginError(R.string.please_enter_a_valid_password);

            } else {

                Realm realm = RealmUtility.getRealmInstance();

                User user = realm.where(User.class).findFirst();

                // The login request is sent only when Realm holds no User.
                if (user == null) {

                    // Each of the four listener outcomes maps to its own view callback. The
                    // returned User is not used here.
                    mSignInInteractor.loginUser(username, password, new GetUserDetailsListener() {

                        @Override
                        public void onSuccess(User userResult) {

                            getView().onLoginSuccess();

                        }

                        @Override
                        public void onError(String error) {

                            // The interactor's error text is dropped, and the view gets the
                            // generic error_message resource instead.
                            getView().onLoginError(R.string.error_message);

                        }

                        @Override
                        public void onUserNotVerified() {

                            getView().onUserNotVerified();

                        }

                        @Override
                        public void onUserNeedsToChangePassword() {

                            getView().onUserNeedsToChangePassword();

                        }

                    });
                }

            }
        }

    }

    @Override
    public void seeIfUserExists() {

        // Delegates to the private check so the same logic serves the screen's request.
        this.userExists();

    }

    private void userExists(){
        // A stored user means the user is already logged in
        Realm realm = RealmUtility.getRealmInstance();

        User user = realm.where(User.class).findFirst();

        // Without a stored User nothing is sent to the view, and the sign-in form stays as it is.
        if(user != null){
            this.getView().onLoginSuccess();
        }

    }
}
