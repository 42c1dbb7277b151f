/*
 * Declares image utilities: loading URLs, files or bitmaps into ImageViews with a fallback
 * drawable, JPEG recompression, resource-to-bitmap conversion, Base64 encoding, and EXIF
 * orientation detection with a matching rotate.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

interface ImageHelper {
    fun loadImageIntoCircleView(url: String, imageView: ImageView, context: Context, backupResource: Int)
    fun loadImageIntoView(url: String, imageView: ImageView, context: Context, backupResource: Int)
    fun loadImageIntoCircleView(bitmap: Bitmap, imageView: ImageView)
    fun compress(bitmap: Bitmap): Bitmap
    fun loadImageIntoViewFromCache(img: ImageView, context: Context, file: File)
    fun getImageAsBitmap(file: File): Bitmap?
    fun getDrawableAsBitmap(resource: Int, context: Context): Bitmap
    fun byteArrayOutputStream(): ByteArrayOutputStream
    fun encodeToString(input: ByteArray?, flags: Int): String
    /**
     * Callers must handle IOException when the file's metadata cannot be read.
     */
    @Throws(IOException::class)
    fun checkRotation(file: File): Float
    fun rotate(bitmap: Bitmap, rotation: Float): Bitmap
}
