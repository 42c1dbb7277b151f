/*
 * Turns a drawable resource into a Bitmap. Raster resources are decoded directly. Other drawables
 * are accepted only when the caller passes isVector; they are drawn onto an ARGB_8888 canvas at
 * their intrinsic size and then scaled to a fixed 100 by 100 pixels.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.imageHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

object ImageHelper {

    @Throws(IllegalArgumentException::class)
    fun getDrawableAsBitmap(resource: Int, context: Context, isVector : Boolean = false): Bitmap {

        val bitmapResource: Bitmap
        val drawable = ContextCompat.getDrawable(context, resource)

        // Only the type of the fetched drawable is checked here; the bitmap is decoded again from
        // the resource id, so its size follows BitmapFactory's density scaling.
        if(drawable is BitmapDrawable) {
            bitmapResource =  BitmapFactory.decodeResource(context.resources, resource)
        } else if(isVector) {
            val drawable1 = ContextCompat.getDrawable(context, resource)!!
            val bitmap = Bitmap.createBitmap(drawable1.intrinsicWidth,
                drawable1.intrinsicHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            drawable1.setBounds(0, 0, canvas.width, canvas.height)
            drawable1.draw(canvas)

            val vectorDrawable = getVectorBitmap(drawable1)
            // The result is always 100x100 with filtering, whatever the intrinsic size, so a 24x24
            // icon is upscaled and a 48x24 one loses its aspect ratio.
            bitmapResource = Bitmap.createScaledBitmap(vectorDrawable, 100, 100, true)

        } else {
            throw IllegalArgumentException("unsupported drawable type")
        }

        return bitmapResource
    }

    /**
     * Renders at intrinsic size; createBitmap throws IllegalArgumentException if the drawable
     * reports a width or height of zero or less, such as the -1 returned by drawables with no
     * intrinsic size.
     */
    private fun getVectorBitmap(vectorDrawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }
}
