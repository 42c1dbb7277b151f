/*
 * Declares a suspending image download that yields a nullable Bitmap.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper

import android.graphics.Bitmap

interface DownloadHelper {
    suspend fun downloadImage(url: String): Bitmap?
}
