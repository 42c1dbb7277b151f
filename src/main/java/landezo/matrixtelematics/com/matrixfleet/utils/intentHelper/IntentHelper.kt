/*
 * Contract for intent helpers that capture or pick images, share an image URI, and open map street
 * view or navigation at a coordinate.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.intentHelper

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

interface IntentHelper {
    /**
     * filePathModifier has a default, so callers may pass only the vehicle id and the fragment.
     */
    fun getImageFromCameraIntent(vehicleId: Int, fragment: Fragment, filePathModifier: String = "")
    fun getImageFromGalleryIntent(fragment: Fragment)
    fun shareImageIntent(uri: Uri)
    fun mapsStreetViewIntent(activity: Activity, latLng: LatLng)
    fun mapsNavigateIntent(activity: Activity, latLng: LatLng)
}
