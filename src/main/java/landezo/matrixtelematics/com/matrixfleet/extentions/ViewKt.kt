/*
 * Provides small view helpers. Two switch visibility from a boolean. One reports the view's
 * measured size once, after a layout pass. Two play fade animations, but only when the view's
 * current visibility allows them.
 */
package landezo.matrixtelematics.com.matrixfleet.extentions

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import landezo.matrixtelematics.com.matrixfleet.R

fun View.toggleVisibility(visible: Boolean) {
    // INVISIBLE hides the view but keeps its space in the layout, unlike toggleGone.
    if (visible) visibility = View.VISIBLE else visibility = View.INVISIBLE
}

fun View.toggleGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Passes the dimensions to block as a Pair (width, height) once a layout has been measured
 */

fun View.dims(block: (dims: Pair<Int, Int>) -> Unit) {
    viewTreeObserver.run {
        if (this.isAlive) {
            // The listener removes itself after its first call, so block runs once.
            this.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // This reads the view's current observer, because the one the listener was
                    // added to may no longer be alive.
                    if (this@dims.viewTreeObserver.isAlive) {
                        block(Pair(this@dims.width, this@dims.height))
                        this@dims.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }
}

fun View.fadeIn(context: Context, duration: Long = 300L) {
    // Only a hidden view is animated, so repeated calls on a visible view do nothing.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
        val animation = AnimationUtils.loadAnimation(
            context.applicationContext,
            R.anim.fade_in)
            animation.duration = duration
        startAnimation(animation)
        visibility = View.VISIBLE
    }
}

fun View.fadeOut(context: Context, duration: Long = 300L, visibilityType: Int = View.GONE) {
    // visibilityType sets the final state, which is GONE unless INVISIBLE is passed.
    if (visibility == View.VISIBLE) {
        val animation = AnimationUtils.loadAnimation(
            context.applicationContext,
            R.anim.fade_out)
            animation.duration = duration

        startAnimation(animation)
        visibility = visibilityType
    }
}
