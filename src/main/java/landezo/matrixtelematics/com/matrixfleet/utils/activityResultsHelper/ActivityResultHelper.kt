/*
 * Contract for turning a gallery pick or a camera capture into a bitmap; a camera result may be
 * null.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper

import android.content.Intent
import android.graphics.Bitmap

interface ActivityResultHelper {
    fun onGalleryResult(data: Intent): Bitmap
    fun onCameraResult(identifier: String): Bitmap?
}
