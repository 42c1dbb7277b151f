/*
 * Rejects an empty email locally, otherwise asks ForgotPasswordInteractor to start password
 * recovery. Results go to the attached view as string resource ids.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.ForgotPasswordInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ForgotPasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ForgotPasswordScreen;

public class ForgotPasswordPresenter extends BasePresenterImpl<ForgotPasswordScreen.View> implements ForgotPasswordScreen.Presenter{
    private ForgotPasswordInteractor mForgotPasswordInteractor;

    public ForgotPasswordPresenter(ForgotPasswordScreen.View view){
        mForgotPasswordInteractor = new ForgotPasswordInteractorImpl();
        attachView(view);
    }

    @Override
    public void forgottenPasswordFlow(String email) {
        // Only the exact empty string is rejected; whitespace-only input passes, and a null email
        // throws NullPointerException here.
        if (!email.equals("")){
            mForgotPasswordInteractor.forgottenPassword(email, new ForgotPasswordInteractor.Listener() {
                // Both outcomes carry the same message resource, so the user sees the same text
                // whether the request failed or succeeded; only the view method called differs.
                @Override
                public void onError() {
                    getView().onForgottenPasswordRequestError(R.string.receive_email_if_in_database);
                }

                @Override
                public void onSuccess() {
                    getView().onForgottenPasswordRequestSuccess(R.string.receive_email_if_in_database);
                }
            });
        } else {
            getView().onForgottenPasswordRequestError(R.string.enter_valid_email);
        }

    }
}
