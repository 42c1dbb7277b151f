/*
 * Checks change-password input locally, then passes it to ChangePasswordInteractor and reports the
 * result to the attached view. Messages are resolved through the stored Context into text. The
 * constructor builds the interactor and attaches the view, so getView() works as soon as
 * construction ends.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import android.content.Context;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.ChangePasswordInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ChangePasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ChangePasswordScreen;

public class ChangePasswordPresenter extends BasePresenterImpl<ChangePasswordScreen.View> implements ChangePasswordScreen.Presenter {

    private ChangePasswordInteractor mChangePasswordInteractor;
    /**
     * Used only to turn string resource ids into the text sent to the view.
     */
    private Context context;
    public ChangePasswordPresenter(Context context, ChangePasswordScreen.View view){
        mChangePasswordInteractor = new ChangePasswordInteractorImpl();
        attachView(view);
        this.context = context;
    }

    @Override
    public void requestPasswordChange(String email, String newPassword, String oldPassword, String newPasswordConfirm) {
        // The checks run in order: any empty field gives the fill-in-all-fields message before the
        // passwords are compared. A null argument throws NullPointerException here, because
        // isEmpty is called on it directly.
        if (!email.isEmpty() && !newPassword.isEmpty() && !oldPassword.isEmpty() && !newPasswordConfirm.isEmpty()) {
            if (newPassword.equals(newPasswordConfirm)) {
                // The interactor takes email, new password, then old password, which differs from
                // this method's parameter order. The confirmation is used only for the local match
                // and is not sent.
                mChangePasswordInteractor.changePasswordRequest(email, newPassword, oldPassword, new ChangePasswordInteractor.Listener() {
                    @Override
                    public void onSuccess() {
                        getView().onPasswordChangeSuccess(context.getString(R.string.password_changed_message));

                    }

                    @Override
                    public void onError() {
                        getView().onPasswordChangeError(context.getString(R.string.default_error_message));
                    }
                });
            } else {
                getView().onPasswordChangeError(context.getString(R.string.password_do_not_match));
            }
        } else {
            getView().onPasswordChangeError(context.getString(R.string.fill_in_all_fields_message));
        }
    }
}
