/*
 * Checks and requests Android runtime permissions for storage, phone calls, camera and fine
 * location. Checks run against the injected application context, while requests go through a
 * fragment, or for location through a function the caller supplies. Each request method returns
 * true only when the permission is already granted. Otherwise it starts the system request and
 * returns false, and the user's answer arrives later in the permission result callback with one of
 * the companion request codes.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PermissionHelperImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : PermissionHelper {

    /**
     * Both storage permissions must be granted; because && short-circuits, READ_EXTERNAL_STORAGE
     * is not checked once WRITE_EXTERNAL_STORAGE is denied.
     */
    override fun checkReadWriteStoragePermission() =
        ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

    override fun requestReadWriteStoragePermission(fragment: Fragment): Boolean {
        var permissionAccepted = checkReadWriteStoragePermission()
        if (!permissionAccepted) {
            // Both storage permissions are asked for in one request even if one is already held;
            // false here means the request was started, not that the user refused.
            fragment.requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                PERMISSION_REQUEST_READ_WRITE_FOR_STORING_PICTURES
            )
        } else {
            permissionAccepted = true
        }
        return permissionAccepted
    }

    override fun requestCallPhonePermission(fragment: Fragment): Boolean {
        var permissionAccepted = true
        val callPhonePermission =
            PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
        // PermissionChecker can also report a denial through app ops, and any result other than
        // granted counts as not granted.
        if (callPhonePermission != PermissionChecker.PERMISSION_GRANTED) {
            permissionAccepted = false
            fragment.requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                PERMISSION_REQUEST_CALL_PHONE
            )
        }
        return permissionAccepted
    }

    override fun requestCameraPermission(fragment: Fragment): Boolean {
        var permissionAccepted = true
        val permissionCheck =
            PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA)
        if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
            permissionAccepted = false
            fragment.requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                PERMISSION_REQUEST_CAMERA_FOR_TAKING_PICTURES
            )
        }
        return permissionAccepted
    }

    /**
     * Takes a request function rather than a Fragment, so an activity or fragment can pass its own
     * requestPermissions; only ACCESS_FINE_LOCATION is checked and requested.
     */
    override fun requestLocationPermission(
        requestPermissions:
            (
            permissions: Array<out String>, requestCode: Int
        ) -> Unit
    ): Boolean {
        var permissionAccepted = true
        val callPhonePermission =
            PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        if (callPhonePermission != PermissionChecker.PERMISSION_GRANTED) {
            permissionAccepted = false
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_LOCATION_FOR_TRACK
            )
        }
        return permissionAccepted
    }

    /**
     * Request codes sent with each request so the permission result can be matched to the
     * permission that was asked for.
     */
    companion object {
        const val PERMISSION_REQUEST_CALL_PHONE = 1
        const val PERMISSION_REQUEST_LOCATION_FOR_TRACK = 6
        const val PERMISSION_REQUEST_READ_WRITE_FOR_STORING_PICTURES = 4
        const val PERMISSION_REQUEST_CAMERA_FOR_TAKING_PICTURES = 5
    }
}
