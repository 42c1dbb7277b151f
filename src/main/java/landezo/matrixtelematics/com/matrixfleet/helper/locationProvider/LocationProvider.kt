/*
 * Wraps the fused location client in a singleton that sends high-accuracy fixes about once a
 * second to a callback supplied by the caller. initialise must run before startLocationProvider or
 * stop, because it builds the callback and client that both use as lateinit fields.
 * startLocationProvider stores the success and error lambdas in shared state and checks
 * permissions. It then either registers for updates or calls the error lambda at once, and stop
 * unregisters that same callback object. The lambdas live at object level, so a second start
 * replaces the first caller's handlers.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.locationProvider

import android.content.Context
import android.os.Looper
import android.util.Log

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import landezo.matrixtelematics.com.matrixfleet.helper.permissionHelper.PermissionHelper

object LocationProvider {

    const val TAG = "Location Provider"

    /**
     * Created once in init and then changed in place by initialise, so every call to initialise
     * reapplies the same interval and priority to this one instance.
     */
    private var locationRequest: LocationRequest
    private lateinit var locationSettingsRequest: LocationSettingsRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Null until startLocationProvider stores it; the safe calls below then invoke nothing.
     */
    private var locationResultError: (() -> Unit)? = null
    private var locationResultSuccess: ((LocationResult) -> Unit)? = null

    object Intervals{
        /**
         * Both intervals evaluate to 1000 ms; the 1 * 1 factors leave the value unchanged.
         */
        const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 1 * 1 * 1000
        const val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 1 * 1 * 1000
    }

    init {
        locationRequest = LocationRequest()
    }

    fun initialise(context: Context) {

        locationRequest.interval = Intervals.UPDATE_INTERVAL_IN_MILLISECONDS
        locationRequest.fastestInterval = Intervals.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        locationRequest.priority = (LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        locationSettingsRequest = builder.build()
        // Each delivered result is logged and then passed to whichever success lambda is current;
        // availability changes are only logged and never reach the caller.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.d(TAG, "onLocationResult: $locationResult")
                super.onLocationResult(locationResult)
                locationResultSuccess?.invoke(locationResult)
            }

            override fun onLocationAvailability(p0: LocationAvailability?) {
                Log.d(TAG, "onLocationAvailability: ${p0?.isLocationAvailable}")
                super.onLocationAvailability(p0)
            }
        }
        // Calling initialise again replaces both the client and the callback, so stop can no
        // longer remove a callback that was registered before the replacement.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    }

    fun startLocationProvider(
        context: Context,
        locationResultSuccess: (LocationResult) -> Unit,
        locationResultError: () -> Unit
    ) {
        this.locationResultSuccess = locationResultSuccess
        this.locationResultError = locationResultError
        // If the permission check fails, no updates are requested and only the error lambda runs.
        // If it passes, updates are delivered on the looper of the thread that calls this method.
        if (PermissionHelper.checkLocationPermissions(context)) {
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
            )
            // The last known location is only logged; it is never forwarded to the success lambda.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener {
                Log.d("location", "last location:" + it)
            }
        } else {
            permissionsNotProvided()
        }
    }

    /**
     * The error lambda is triggered only by a failed permission check, not by any failure of the
     * location service.
     */
    private fun permissionsNotProvided() {
        locationResultError?.invoke()
    }

    /**
     * Throws UninitializedPropertyAccessException if initialise has not run.
     */
    fun stop() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

}
