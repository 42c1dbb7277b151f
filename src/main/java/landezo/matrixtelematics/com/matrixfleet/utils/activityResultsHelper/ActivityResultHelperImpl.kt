/*
 * Gallery picks are decoded from the result Intent's content URI. Camera captures are read back
 * through ImageHelper from a file that FileHelper locates by identifier.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.provider.MediaStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper

class ActivityResultHelperImpl @Inject constructor(@ApplicationContext val context: Context,
                                                   val imageHelper: ImageHelper,
                                                   val fileHelper: FileHelper) : ActivityResultHelper {

    override fun onGalleryResult(data: Intent): Bitmap {
        val contentURI = data.data
        // A blank 60x60 ARGB bitmap is returned when the Intent carries no URI.
        var bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
        if (null != contentURI) {
            // ImageDecoder exists only from API 28 (P); older devices use
            // MediaStore.Images.Media.getBitmap.
            bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, contentURI))
            } else {
                MediaStore.Images.Media.getBitmap(context.contentResolver, contentURI)
            }
        }
        return bitmap
    }

    override fun onCameraResult(identifier: String): Bitmap? {
        // createDirectory supplies the directory, getFile resolves the identifier inside it, and a
        // null decode result is passed straight to the caller.
        val thumbnail = imageHelper.getImageAsBitmap(fileHelper.getFile(fileHelper.createDirectory(), identifier))
        return thumbnail
    }

}
