/*
 * A FrameLayout that inflates a button layout and, while a touch is held, traces a stroked
 * rounded-rectangle outline around itself; if the three-second trace finishes without the touch
 * ending, the stored callback runs. The touch listener calls startAnimation on press and
 * cancelAnimation on release or cancel. startDrawing builds the outline into the shared path
 * through plotPath and drawCurve, measures it, and animates the "phase" property. Each setPhase
 * call swaps in a dash effect, so onDraw strokes only part of the path. The completed, canceled
 * and clearCanvas flags pass state between the touch handler, the animator listener and onDraw.
 */
package landezo.matrixtelematics.com.matrixfleet.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PathMeasure
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import landezo.matrixtelematics.com.matrixfleet.R

class LongPressButton : FrameLayout {

    /**
     * Read from the first styleable attribute; startDrawing multiplies it by 10 to get the corner
     * size in pixels, so 2.5 gives 25.
     */
    var cornerRadius: Float = 0f
    var drawable: Drawable? = null
    var onComplete: (() -> Unit)? = null
    /**
     * These defaults stay in use until onMeasure replaces them with the measured size.
     */
    var canvasWidth: Float = 200f
    var canvasHeight: Float = 50f
    private val paint = Paint()
    val path = Path()
    /**
     * Total outline length from PathMeasure, used as both the dash and the gap length.
     */
    var length: Float = 0f
    var stroke = 28f
    /**
     * Assigned anew in startDrawing on each press, so it holds a value only after the first
     * ACTION_DOWN.
     */
    private lateinit var animator: ObjectAnimator
    var attrs: AttributeSet? = null
    /**
     * One-shot flag: the next onDraw skips the path and clears the flag.
     */
    private var clearCanvas = false
    private var completed = false
    private var canceled = false

    constructor(context: Context) : super(context) {
        initialise()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.attrs = attrs
        initialise()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.attrs = attrs
        initialise()
    }

    @SuppressLint("Recycle")
    private fun initialise() {
        // Attributes are read by index, so 0 and 1 must match the order of the LongPressButton
        // styleable.
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.LongPressButton, 0, 0)
        try {
            cornerRadius = typedArray.getFloat(0, 0f)
            drawable = typedArray.getDrawable(1)
        } finally {
            typedArray.recycle()
        }
        val view = inflate(context, R.layout.view_custom_button, null)
        addView(view)
        // A null drawable clears the text view's background.
        view.findViewById<TextView>(R.id.txtButton).background = drawable

        paint.strokeWidth = stroke
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.color = ContextCompat.getColor(context, R.color.black)
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    fun setOnLongPressListener(block: () -> Unit) {
        this.onComplete = block
        // Returning true consumes every event, so the view keeps receiving the gesture through
        // ACTION_UP or ACTION_CANCEL.
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startAnimation()
                    }
                    MotionEvent.ACTION_UP -> {
                        // Resetting the path removes the partial outline from the next draw.
                        path.reset()
                        this@LongPressButton.invalidate()
                        cancelAnimation()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        path.reset()
                        this@LongPressButton.invalidate()
                        cancelAnimation()
                    }
                }
                return true
            }
        })
    }

    private fun cancelAnimation() {
        // Set before cancel() because Android calls onAnimationEnd after a cancel too; the flag
        // stops that call from running onComplete.
        canceled = true
        if (!completed) {
            animator.cancel()
            clearCanvas = true
            this@LongPressButton.invalidate()
        }
    }

    private fun startAnimation() {
        // Both flags are cleared for the new press, and startDrawing creates a fresh animator.
        canceled = false
        if (completed) {
            completed = false
        }
        startDrawing()
    }

    private fun startDrawing() {
        //Rectangle to rounded
        val curve = (cornerRadius * 10).toInt()

        // Example with a 200x50 view and stroke 28: halfStroke 14, left 14, top 14, right 186,
        // bottom 36, which keeps the whole stroke inside the view.
        val halfStroke = stroke / 2
        var right = canvasWidth - stroke
        var bottom = canvasHeight - stroke
        val left = right - (right - halfStroke)
        val top = bottom - (bottom - halfStroke)
        right += halfStroke
        bottom += halfStroke
        plotPath(left, top, right, bottom, curve)
        val measure = PathMeasure(path, false)
        length = measure.length
        // The animator calls setPhase through the property name, taking phase from 1 to 0 over
        // 3000 ms.
        animator = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 3000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Runs after a normal finish and after a cancel; the callback fires only if no
                // release came first, and canceled is then reset.
                completed = true
                if (!canceled)
                    onComplete?.let { it() }
                canceled = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    private fun plotPath(left: Float, top: Float, right: Float, bottom: Float, curve: Int) {
        // The path starts at right / 2 on the top edge (93 in the example above) and goes
        // clockwise around the four corners back to that point.
        val middle = right / 2
        path.moveTo(middle, top)
        path.lineTo(right - curve, top)
        drawCurve(right, top, curve, Corner.TopRight)
        path.lineTo(right, bottom - curve)
        drawCurve(right, bottom, curve, Corner.BottomRight)
        path.lineTo(left + curve, bottom)
        drawCurve(left, bottom, curve, Corner.BottomLeft)
        path.lineTo(left, top + curve)
        drawCurve(left, top, curve, Corner.TopLeft)
        path.lineTo(middle, top)
        path.close()
    }

    enum class Corner {
        TopRight,
        BottomRight,
        BottomLeft,
        TopLeft
    }

    /**
     * Both control points sit on the corner (x, y), so the curve bends toward it. The endpoint
     * moves curve / 2 from the corner with integer division, e.g. 25 gives 12.
     */
    private fun drawCurve(x: Float, y: Float, curve: Int, corner: Corner) {
        val curveRadius = curve
        var curveX = x
        when (corner) {
            Corner.TopRight -> {
                curveX -= 0
            }
            Corner.BottomRight -> {
                curveX -= curveRadius / 2
            }
            Corner.BottomLeft -> {
                curveX -= 0
            }
            Corner.TopLeft -> {
                curveX += curveRadius / 2
            }
        }

        var curveY = y
        when (corner) {
            Corner.TopRight -> {
                curveY += curveRadius / 2
            }
            Corner.BottomRight -> {
                curveY -= 0
            }
            Corner.BottomLeft -> {
                curveY -= curveRadius / 2
            }
            Corner.TopLeft -> {
                curveY -= 0
            }
        }
        val mPointB = curveX
        val mPointB2 = curveY
        path.cubicTo(x, y, x, y, mPointB, mPointB2)
    }

    @Suppress("UNUSED")
    fun setPhase(phase: Float) {
        paint.pathEffect = createPathEffect(length, phase, 0.0f)
        invalidate()//will call onDraw
    }

    private fun createPathEffect(pathLength: Float, phase: Float, offset: Float): PathEffect {
        // Dash on for L, off for L, starting phase * L into the pattern, so (1 - phase) * L is
        // visible: with L = 400 and phase 0.25, 300 units are drawn.
        return DashPathEffect(floatArrayOf(pathLength, pathLength),
                (phase * pathLength).coerceAtLeast(offset))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For AT_MOST and EXACTLY specs this is the spec size; otherwise it is the suggested
        // minimum.
        canvasHeight = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec).toFloat()
        canvasWidth = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec).toFloat()
        // FrameLayout skips onDraw by default; without this call the outline would never be drawn.
        setWillNotDraw(false)
        //called before onDraw!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!clearCanvas) {
            canvas.drawPath(path, paint)
        } else {
            clearCanvas = false
        }

        if (isInEditMode) {
            //we need something to draw
            val left: Float = canvasWidth - canvasWidth
            // Appends a horizontal line across the middle so the layout preview shows a stroke.
            path.moveTo(left, canvasHeight / 2)
            path.lineTo(canvasWidth, canvasHeight / 2)
            path.close()
            // layout editor preview only
        }
    }
}
