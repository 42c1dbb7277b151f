/*
 * Handles a screen for users whose email is not yet verified: it can resend the verification email
 * and retry the login with the entered credentials. Each call creates its own AuthRepository and
 * maps the listener callbacks to view messages.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnResendVerificationEmailListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.VerifyEmailScreen
import landezo.matrixtelematics.com.matrixfleet.model.User

class VerifyEmailPresenter(val view: VerifyEmailScreen.View) : BasePresenterImpl<VerifyEmailScreen.View>(), VerifyEmailScreen.Presenter {

    override fun resendVerificationEmail(username: String) {

        val authRepo = AuthRepository()

        authRepo.resendVerificationEmail(username, object: OnResendVerificationEmailListener {

            override fun verificationEmailResent() {
                view.onVerificationEmailSent(R.string.verification_email_sent)
            }

            override fun verificationEmailResendFailure() {
                view.onError(R.string.error_label_failed_verification)
            }

        })
    }

    override fun getUserDetails(username: String, password: String) {

        val authRepo = AuthRepository()

        authRepo.makeOAuthRequest(username, password, object: GetUserDetailsListener {

            // The returned user is not used here; the view only learns that the download
            // succeeded.
            override fun onSuccess(user: User?) {
                view.onUserDownloaded()
            }

            override fun onError(errorText: String?) {
                view.onError(R.string.error_message)
            }

            // No view method is called in this case, so the screen gets no response.
            override fun onUserNeedsToChangePassword() {

            }

            // A still-unverified account gets its own message rather than the generic error.
            override fun onUserNotVerified() {
                view.onError(R.string.user_not_verified_error)
            }

        })
    }

}
