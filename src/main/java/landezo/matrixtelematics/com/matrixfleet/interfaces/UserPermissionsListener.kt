/*
 * Delivers a user's permissions list on success; errors arrive either as plain text or as a status
 * code with a message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.Permissions

interface UserPermissionsListener {
    fun onSuccess(userPermissions: List<Permissions>)
    fun onError(errorText: String)
    fun onError(errorStatusCode: Int, errorStatusMessage: String)
}
