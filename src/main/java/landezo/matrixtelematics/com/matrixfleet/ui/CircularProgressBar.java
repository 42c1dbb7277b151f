/*
 * setProgress stores a clamped target, then either sets mShownProgress to it at once or animates
 * it up from 0 over 800 ms. onDraw paints the grey track, a coloured arc and the rounded number
 * from mShownProgress. The colour comes from the target mProgress, so during a sweep it already
 * shows the final band.
 */
package landezo.matrixtelematics.com.matrixfleet.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 0-100 score drawn as a ring with the number in the middle: red below 50, amber below 75,
 * green from 75. With willAnimate set, a new progress value sweeps up from zero.
 */
public class CircularProgressBar extends View {

    private static final long ANIMATION_MS = 800;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mWillAnimate;
    private int mProgress;
    private float mShownProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.LTGRAY);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public boolean getWillAnimate() {
        return mWillAnimate;
    }

    public void setWillAnimate(boolean willAnimate) {
        mWillAnimate = willAnimate;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        if (mWillAnimate) {
            // The sweep starts from 0, not from the value shown before.
            ValueAnimator animator = ValueAnimator.ofFloat(0, mProgress);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(a -> {
                mShownProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            mShownProgress = mProgress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the smaller side. A 200 px view gets a 20 px ring drawn on
        // bounds 20..180, which keeps the stroke inside the view.
        float stroke = size / 10f;
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(mProgress < 50 ? Color.RED : mProgress < 75 ? Color.rgb(255, 160, 0) : Color.rgb(0, 160, 0));
        mBounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // Starts at -90°, which is 12 o'clock, and sweeps clockwise; a value of 62 gives 223.2°.
        canvas.drawArc(mBounds, -90, 360f * mShownProgress / 100f, false, mArcPaint);
        mTextPaint.setTextSize(size / 3f);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the digits vertically.
        canvas.drawText(String.valueOf(Math.round(mShownProgress)), size / 2f, size / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
    }
}
