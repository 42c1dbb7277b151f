/*
 * Checks and requests Android location permissions for a fragment. Each request method first calls
 * its matching check. If that check fails, it asks the system through the fragment and returns
 * false, so the answer arrives later in the fragment's permission result callback.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

object PermissionHelper {

    interface PermissionBleDialogListener {
        fun blePermissionDialogFinished(permissionAccepted: Boolean)
    }

    fun requestLocationPermissions(fragment: Fragment, context: Context): Boolean {
        return if (!checkLocationPermissions(context)) {
            fragment.requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 2
            )
            // False means the request is pending, not that it was denied.
            false
        } else {
            true
        }
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    fun checkLocationPermissions(context: Context) =
        ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

    fun requestMinorLocationPermissions(fragment: Fragment, context: Context): Boolean {
        return if (!checkMinorLocationPermissions(context)) {
            // Request code 3 lets the fragment's result callback tell this request apart from the
            // one with code 2.
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 3)
            return false
        } else {
            true
        }
    }

    /**
     * Checks fine location only, although requestMinorLocationPermissions asks for both
     * permissions.
     */
    fun checkMinorLocationPermissions(context: Context) =
        ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}
