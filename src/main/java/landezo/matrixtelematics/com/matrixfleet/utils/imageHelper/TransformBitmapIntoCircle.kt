/*
 * A Picasso transformation that turns any bitmap into a circular bitmap of its shorter side.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Crops the bitmap to its centred square and draws it as a circle.
 */
class TransformBitmapIntoCircle : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // A 400×300 source gives a size of 300 and a crop starting at x 50, y 0.
        val size = Math.min(source.width, source.height)
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // Picasso expects the source to be recycled when a different bitmap is returned. For a
        // source that is already square, createBitmap returns the source itself, and
        // squared.recycle() below frees it instead.
        if (squared != source) source.recycle()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        squared.recycle()
        return bitmap
    }

    override fun key(): String = "circle"
}
