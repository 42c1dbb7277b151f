/*
 * Draws a filled circle whose colour the screen sets, plus a 90° arc that turns once every 1.2 s
 * while spin runs. The spin animator only drives angle. fade and setColor both change fill.color,
 * so each colour change first cancels a running fade, which would otherwise paint over the new
 * colour. stop resets the view to neutral; cancel only halts the animators and keeps the current
 * colour.
 */
package landezo.matrixtelematics.com.matrixfleet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import landezo.matrixtelematics.com.matrixfleet.R

/**
 * The round search button of the Bluetooth finder: a filled circle in the near (success) or far
 * (colorRed) colour, neutral when idle, with an arc that spins while a search runs.
 */
class CircularProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val neutral = ContextCompat.getColor(context, R.color.neutral)
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = neutral }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = ContextCompat.getColor(context, R.color.colorLightGrey)
    }
    private val bounds = RectF()
    private var angle = 0f
    private val spin = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { angle = it.animatedValue as Float; invalidate() }
    }
    private var fade: ValueAnimator? = null

    init {
        isClickable = true
        isFocusable = true
    }

    fun start() {
        // The guard keeps a second call from restarting the spin from angle 0 partway through a
        // turn.
        if (!spin.isStarted) spin.start()
    }

    /** Stops the search: no spin, neutral colour. */
    fun stop() {
        fade?.cancel()
        spin.cancel()
        angle = 0f
        fill.color = neutral
        invalidate()
    }

    /** Ends every animation, for when the screen goes away. */
    fun cancel() {
        fade?.cancel()
        spin.cancel()
    }

    fun setColor(positive: Boolean) {
        fade?.cancel()
        fill.color = colourOf(positive)
        invalidate()
    }

    /** Fades from the near/far colour back to neutral, then runs onEnd. */
    fun startColorAnimation(positive: Boolean, onEnd: () -> Unit) {
        fade?.cancel()
        fade = ValueAnimator.ofObject(ArgbEvaluator(), colourOf(positive), neutral).apply {
            duration = 1000
            addUpdateListener { fill.color = it.animatedValue as Int; invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after onAnimationCancel. This flag limits
                // onEnd to a fade that runs its full second, not one cut short by stop, setColor
                // or a newer fade.
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationEnd(animation: Animator) { if (!cancelled) onEnd() }
            })
            start()
        }
    }

    private fun colourOf(positive: Boolean) =
        ContextCompat.getColor(context, if (positive) R.color.success else R.color.colorRed)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half of the 8 px arc stroke lies outside its path, so insetting by the stroke width
        // keeps it inside the view. A 100 px view gets an oval from 8 to 92.
        val inset = arc.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, fill)
        // The arc is drawn only while spin is started, so after stop or cancel only the filled
        // circle shows.
        if (spin.isStarted) canvas.drawArc(bounds, angle, 90f, false, arc)
    }
}
