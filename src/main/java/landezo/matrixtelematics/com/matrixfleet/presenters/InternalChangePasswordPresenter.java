/*
 * Checks the old password, new password and confirmation locally: all three must be non-empty and
 * the new passwords must match before InternalChangePasswordInteractor is called. Results go to
 * the view as string resource ids rather than resolved text, so no Context is held.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.InternalChangePasswordInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.InternalChangePasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.InternalChangePasswordScreen;

public class InternalChangePasswordPresenter extends BasePresenterImpl<InternalChangePasswordScreen.View> implements InternalChangePasswordScreen.Presenter{
    private InternalChangePasswordInteractor mInternalChangePasswordInteractor;

    public InternalChangePasswordPresenter(InternalChangePasswordScreen.View view){
        mInternalChangePasswordInteractor = new InternalChangePasswordInteractorImpl();
        attachView(view);
    }

    @Override
    public void requestResetPassword(String oldPassword, String newPassword, String newPasswordConfirm) {
        // Emptiness is checked first, so an empty field shows the fill-in message even when the
        // passwords also differ.
        if (!oldPassword.isEmpty() && !newPassword.isEmpty() && !newPasswordConfirm.isEmpty()) {
            if (newPassword.equals(newPasswordConfirm)) {
                // Only the old and new passwords are sent; the confirmation is used only for the
                // local match.
                mInternalChangePasswordInteractor.resetPasswordRequest(oldPassword, newPassword, new InternalChangePasswordInteractor.Listener() {
                    @Override
                    public void onSuccess() {
                        getView().onPasswordChangeSuccess(R.string.password_changed_message);

                    }

                    @Override
                    public void onError() {
                        getView().onPasswordChangeError(R.string.default_error_message);
                    }
                });
            } else {
                getView().onPasswordChangeError(R.string.password_do_not_match);
            }
        } else {
            getView().onPasswordChangeError(R.string.fill_in_all_fields_message);
        }
    }
}
