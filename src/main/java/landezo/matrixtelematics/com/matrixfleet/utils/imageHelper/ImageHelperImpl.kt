/*
 * Implements the image utilities on top of Picasso, BitmapFactory and ExifInterface. URL loads go
 * through Picasso with fit and centerCrop, and fall back to a drawable resource both when the URL
 * is empty and when Picasso reports an error. The recompression paths encode as JPEG at quality 10
 * into an in-memory stream and decode the bytes back into a new Bitmap. checkRotation turns EXIF
 * orientation into degrees in the form rotate accepts.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.Base64
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import javax.inject.Inject

class ImageHelperImpl @Inject constructor(
    @ApplicationContext val context: Context
) : ImageHelper {

    override fun loadImageIntoCircleView(
        url: String,
        imageView: ImageView,
        context: Context,
        backupResource: Int
    ) {
        // An empty URL skips the request and shows the backup drawable at once.
        if (url.isNotEmpty()) {
            Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .transform(TransformBitmapIntoCircle())
                .into(imageView, object : Callback {
                    override fun onSuccess() {}
                    // Uses the context parameter, not the injected one, to resolve the fallback
                    // drawable after a failed load.
                    override fun onError(e: Exception) {
                        imageView.setImageDrawable(context.getDrawable(backupResource))
                    }
                })
        } else {
            imageView.setImageDrawable(context.getDrawable(backupResource))
        }
    }

    override fun loadImageIntoView(
        url: String,
        imageView: ImageView,
        context: Context,
        backupResource: Int
    ) {
        if (url.isNotEmpty()) {
            Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView, object : Callback {
                    override fun onSuccess() {}
                    override fun onError(e: Exception) {
                        imageView.setImageDrawable(context.getDrawable(backupResource))
                    }
                })
        } else {
            imageView.setImageDrawable(context.getDrawable(backupResource))
        }
    }

    /**
     * The transform runs synchronously on the caller's thread, with no fit or centerCrop first,
     * unlike the URL overload.
     */
    override fun loadImageIntoCircleView(bitmap: Bitmap, imageView: ImageView) {
        imageView.setImageBitmap(TransformBitmapIntoCircle().transform(bitmap))
    }

    /**
     * The result is a new decoded copy with JPEG artifacts, and any transparency is lost because
     * JPEG has no alpha channel.
     */
    override fun compress(bitmap: Bitmap): Bitmap {
        val bs = byteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bs)
        return BitmapFactory.decodeStream(ByteArrayInputStream(bs.toByteArray()))
    }

    /**
     * A missing file leaves the view unchanged; NO_STORE keeps the decoded image out of Picasso's
     * memory cache, so a file rewritten at the same path is read fresh.
     */
    override fun loadImageIntoViewFromCache(img: ImageView, context: Context, file: File) {
        if (file.exists()) {
            Picasso.get()
                .load(file)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(img)
        }
    }

    override fun getImageAsBitmap(file: File) : Bitmap? {
        // Missing files give null; existing ones go through the same JPEG quality-10 round trip as
        // compress.
        return if (file.exists()) {
            val bs = byteArrayOutputStream()
            // decodeFile returns null for an unreadable image, in which case null is returned
            // without compressing.
            (BitmapFactory.decodeFile(file.absolutePath) ?: return null)
                .compress(Bitmap.CompressFormat.JPEG, 10, bs)
            // This return exits the function directly; the if expression's value comes only from
            // the else branch.
            return BitmapFactory.decodeStream(ByteArrayInputStream(bs.toByteArray()))
        } else {
            null
        }
    }

    // convert a drawable resource to a bitmap
    override fun getDrawableAsBitmap(resource: Int, context: Context): Bitmap {
        // The drawable is loaded only to pick a decoding path; each branch loads the resource
        // again. Any other type, such as a shape drawable, throws IllegalArgumentException.
        val drawable= ContextCompat.getDrawable(context, resource)
        return when(drawable) {
            is BitmapDrawable ->
                BitmapFactory.decodeResource(context.resources, resource)
            is VectorDrawable ->
                getVectorBitmap(ContextCompat.getDrawable(context, resource) as VectorDrawable)
            else ->
                throw IllegalArgumentException("unsupported drawable type")
        }
    }

    /**
     * Renders at intrinsic size, then scales to a fixed 100x100, so a non-square vector is
     * stretched; createBitmap throws if either intrinsic dimension is not positive.
     */
    private fun getVectorBitmap(vectorDrawable: VectorDrawable) : Bitmap {
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return Bitmap.createScaledBitmap(bitmap, 100, 100, true)
    }

    /**
     * Returns a fresh stream on each call; compress and getImageAsBitmap use it as their JPEG
     * buffer.
     */
    override fun byteArrayOutputStream() : ByteArrayOutputStream {
        return ByteArrayOutputStream()
    }

    /**
     * flags are android.util.Base64 flags such as DEFAULT or NO_WRAP.
     */
    override fun encodeToString(input: ByteArray?, flags: Int): String {
        return Base64.encodeToString(input, flags)
    }

    @Throws(IOException::class)
    override fun checkRotation(file: File) : Float {
        // Only metadata is read; an unreadable path surfaces as IOException.
        val ei = ExifInterface(file.toString())
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Orientation 6 (ROTATE_90) gives 90f and 8 (ROTATE_270) gives 270f; every other value,
        // including the NORMAL default for an absent tag, gives -1f, so callers must check before
        // calling rotate.
        val rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> Rotation.rotate_90

            ExifInterface.ORIENTATION_ROTATE_270 -> Rotation.rotate_270

            else -> -1f
        }
        return rotation
    }

    /**
     * Rotates the full bitmap; createBitmap translates the result into positive space, so a
     * 400x300 bitmap rotated by 90 becomes 300x400, and filter=true smooths resampling.
     */
    override fun rotate(bitmap: Bitmap, rotation: Float): Bitmap {
        val w = bitmap.width
        val d = bitmap.height
        val mtx = Matrix()
        mtx.postRotate(rotation)
        return Bitmap.createBitmap(bitmap, 0, 0, w, d, mtx, true)
    }

    /**
     * Degree values returned by checkRotation.
     */
    object Rotation {
        const val rotate_90 = 90f
        const val rotate_270 = 270f
    }

    companion object {
        const val FILE_PATH_MODIFIER = "indexed"
    }
}
