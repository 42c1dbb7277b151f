/*
 * View and Presenter contracts for changing a temporary password; the view either shows an error
 * or goes on to email verification or login.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ChangeTemporaryPasswordScreen {
    interface View : BaseView {
        /**
         * Overloaded, so an error can arrive as an Int or as text.
         */
        fun onError(errorRes: Int)
        fun onError(errorText: String)
        fun navToVerifyEmail()
        fun logUserIn()
    }

    interface Presenter : BasePresenter<ChangeTemporaryPasswordScreen.View> {

        fun changeTemporaryPassword(
                userName: String, password: String,
                confirmPassword: String, tempPassword: String
        )
    }
}
