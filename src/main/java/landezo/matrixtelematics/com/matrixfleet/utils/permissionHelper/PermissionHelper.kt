package landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper

import androidx.fragment.app.Fragment

/**
 * If a permission isn't granted the request functions will request it and return false.
 * If permission is granted they will return true indicating successful permission
 */
interface PermissionHelper {
    /** This function will return whether the external storage read and write permissions have been accepted or not
     * @return A boolean indicating whether the permissions have been accepted or not
     */
    fun checkReadWriteStoragePermission(): Boolean

    /** This function will request the external storage read and write permissions if they haven't been accepted
     * @return A boolean indicating whether the permissions have been accepted or not
     */
    fun requestReadWriteStoragePermission(fragment: Fragment): Boolean

    /** This function will request the call phone permission if it has not been granted
     * @return A boolean indicating whether the permission has been accepted or not
     */
    fun requestCallPhonePermission(fragment: Fragment): Boolean

    /** This function will request the camera permission if it hasn't been accepted
     * @return A boolean indicating whether the permissions have been accepted or not
     */
    fun requestCameraPermission(fragment: Fragment): Boolean

    /** This function will request the location permissions if it hasn't been accepted
     * @return A boolean indicating whether the permissions have been accepted or not
     */
    fun requestLocationPermission(
        requestPermissions: (permissions: Array<out String>, requestCode: Int) -> Unit
    ): Boolean
}
