/*
 * Checks the new password fields and asks AuthRepository to swap the temporary password. On
 * success it logs in again with the new password through an OAuth request. Each result reaches the
 * view as an error message, a log-in call or a move to email verification. The view is reached
 * through the constructor property, not through getView().
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.ChangeTemporaryPasswordListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ChangeTemporaryPasswordScreen
import landezo.matrixtelematics.com.matrixfleet.model.User

/**
 * This class acts as a go between the ChangeTemporaryPasswordScreen.View and the AuthRepository
 */

class ChangeTemporaryPasswordPresenter(val view: ChangeTemporaryPasswordScreen.View)
    : BasePresenterImpl<ChangeTemporaryPasswordScreen.View>(),
        ChangeTemporaryPasswordScreen.Presenter {

    private val authRepo = AuthRepository()

    override fun changeTemporaryPassword(userName: String, password: String, confirmPassword: String, tempPassword: String) {
        // Only the password and its confirmation are checked. If both are empty, the user gets the
        // fill-in-all-fields message rather than a mismatch. userName and tempPassword are passed
        // on as given.
        if (password.isNotEmpty() && confirmPassword.isNotEmpty()) {
            if (password == confirmPassword) {
                authRepo.changeTemporaryPassword(userName, password, tempPassword, object : ChangeTemporaryPasswordListener {
                    override fun onSuccess() {
                        // Logs in with the new password rather than the temporary one, because the
                        // change has just succeeded.
                        getUserDetails(userName, password)
                    }

                    override fun onError(errorText: String) {
                        // The repository's errorText is dropped, and the view always gets the
                        // generic message.
                        view.onError(R.string.default_error_message)
                    }

                })
            } else {
                view.onError(R.string.password_do_not_match)
            }
        } else {
            view.onError(R.string.fill_in_all_fields_message)
        }
    }

    private fun getUserDetails(userName: String, password: String) {
        authRepo.makeOAuthRequest(userName, password, object : GetUserDetailsListener {
            override fun onSuccess(user: User?) {
                view.logUserIn()
            }

            override fun onError(errorText: String?) {
                // A null error text reaches the view as an empty string.
                view.onError(errorText ?: "")
            }

            override fun onUserNotVerified() {
                view.navToVerifyEmail()
            }

            override fun onUserNeedsToChangePassword() {
                //Not Implemented
            }

        })
    }

}
