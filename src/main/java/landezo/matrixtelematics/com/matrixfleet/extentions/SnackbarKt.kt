/*
 * Tints a snackbar's view background with a resource colour, using the success colour for the
 * positive case and the red colour for the negative one. Each returns the same snackbar so calls
 * can chain.
 */
package landezo.matrixtelematics.com.matrixfleet.extentions

import android.app.Activity
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import landezo.matrixtelematics.com.matrixfleet.R

fun Snackbar.makePositive(activity: Activity) = apply {
    this.view.setBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.success, null))
}

fun Snackbar.makeNegative(activity: Activity) = apply {
    this.view.setBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.colorRed, null))
}
