/*
 * Reports whether resending the verification email worked; neither callback carries any data.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

interface OnResendVerificationEmailListener {
    fun verificationEmailResent()
    fun verificationEmailResendFailure()
}
