/*
 * Signs a user in by handing the username, password and listener to AuthRepository's OAuth
 * request.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.SignInInteractor;

/**
 * Sign in interactor
 */
public class SignInInteractorImpl implements SignInInteractor {
    @Override
    public void loginUser(String userName, String password, GetUserDetailsListener listener) {
        AuthRepository authRepository = new AuthRepository();
        // The listener is passed on as it is, so the outcome reaches the caller through
        // AuthRepository's callbacks.
        authRepository.makeOAuthRequest(userName, password, listener);
    }
}
