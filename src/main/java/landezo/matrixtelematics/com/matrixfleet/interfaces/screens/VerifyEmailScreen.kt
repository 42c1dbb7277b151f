/*
 * View and Presenter contracts for email verification: the presenter fetches user details with
 * credentials or resends the email, and the view reports the result.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class VerifyEmailScreen {
    interface View : BaseView {
        fun onUserDownloaded()
        fun onVerificationEmailSent(confirmationMessageRes: Int)
        fun onError(errorRes: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserDetails(username: String, password: String)
        fun resendVerificationEmail(username: String)
    }
}
