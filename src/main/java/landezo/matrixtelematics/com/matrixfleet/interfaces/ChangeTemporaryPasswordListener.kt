/*
 * Callback pair for a temporary password change: plain success, or failure with error text.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

interface ChangeTemporaryPasswordListener {
    fun onSuccess()
    fun onError(errorText: String)
}
