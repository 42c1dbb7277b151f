/*
 * Builds a two-sided toggle from an inflated layout: a left and a right background image, each
 * with an icon and a label, and one side shown as selected. The constructors store the context and
 * attribute set. init then inflates the layout, finds the child views, hooks clicks on both
 * backgrounds and reads the styled attributes, which set the labels, icons, colours and the
 * initial left selection. A click or toggleSelected updates mSwitchOnLeft, and updateViewState
 * repaints both sides from it. Only clicks notify the OnToggleClickedListener.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnToggleClickedListener;

public class CustomSwitch extends FrameLayout implements View.OnClickListener {

    // Touch listener.
    private OnToggleClickedListener mOnToggleClickedListener;

    // ImageViews.
    private ImageView mIconRightImageView;
    private ImageView mBackgroundRightImageView;
    private ImageView mIconLeftImageView;
    private ImageView mBackgroundLeftImageView;

    private TextView mLeftNameTextView;
    private TextView mRightNameTextView;

    // State of the switch.
    private boolean mSwitchOnLeft;

    private String mLeftName;
    private String mRightName;

    // Custom colours.
    private int mSelectedIconColour;
    private int mUnSelectedIconColour;

    // Context.
    private Context mContext;

    /**
     * Must be set before init runs, since getStyledAttributes reads it; the one-argument
     * constructor leaves it null.
     */
    private AttributeSet mAttrs;

    public CustomSwitch(Context context) {
        // Built without attributes, the switch gets no backgrounds, labels, icons or initial
        // repaint, and both colours stay 0, which is fully transparent.
        super(context);
        mContext = context;
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mAttrs = attrs;
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mAttrs = attrs;
        init();
    }

    public void setOnToggledListener(OnToggleClickedListener onToggleClickedListener) {
        mOnToggleClickedListener = onToggleClickedListener;
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent. Each one sets the side, repaints, and passes the
        // listener true for left or false for right, if a listener is set.
        if (view == mBackgroundLeftImageView) {
            mSwitchOnLeft = true;
            toggleSelected(mSwitchOnLeft);
            if (mOnToggleClickedListener != null) {
                mOnToggleClickedListener.onToggleClick(mSwitchOnLeft);
            }
        }
        if (view == mBackgroundRightImageView) {
            mSwitchOnLeft = false;
            toggleSelected(mSwitchOnLeft);
            if (mOnToggleClickedListener != null) {
                mOnToggleClickedListener.onToggleClick(mSwitchOnLeft);
            }
        }
    }

    private void init() {
        // Inflate layout.
        View rootView = inflate(mContext, R.layout.custom_switch, null);
        // findViewById below searches this added subtree, so the lookups must follow addView.
        // Because the parent is null, layout_ attributes on the layout's root are ignored and
        // addView applies FrameLayout's default params.
        addView(rootView);

        // Get references to the image views.
        mIconRightImageView = findViewById(R.id.icon_right);
        mBackgroundRightImageView = findViewById(R.id.background_right);
        mIconLeftImageView = findViewById(R.id.icon_left);
        mBackgroundLeftImageView = findViewById(R.id.background_left);

        mLeftNameTextView = findViewById(R.id.name_left_text_view);
        mRightNameTextView = findViewById(R.id.name_right_text_view);

        mBackgroundRightImageView.setOnClickListener(this);
        mBackgroundLeftImageView.setOnClickListener(this);

        getStyledAttributes();
    }

    private void getStyledAttributes() {
        if (mAttrs != null) {
            // Obtain styled attributes.
            TypedArray a = mContext.obtainStyledAttributes(mAttrs, R.styleable.CustomSwitch, 0, 0);
            try {
                // Set backgrounds to the left and right selectors.
                mBackgroundRightImageView.setBackgroundResource(R.drawable.custom_switch_right_selector);
                mBackgroundLeftImageView.setBackgroundResource(R.drawable.custom_switch_left_selector);

                // Set selected and unselected icon colours.
                mSelectedIconColour = a.getColor(7,
                        ContextCompat.getColor(mContext, R.color.colorRed));
                mUnSelectedIconColour = a.getColor(9,
                        ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                mLeftName = a.getString(3);
                mRightName = a.getString(5);

                mLeftNameTextView.setText(mLeftName);
                mRightNameTextView.setText(mRightName);
                // Set icons.
                mIconRightImageView.setImageDrawable(a.getDrawable(4));
                mIconLeftImageView.setImageDrawable(a.getDrawable(2));

                // Set initial state to left selected.
                mSwitchOnLeft = true;
                // updateViewState sets these same selected flags again and then applies the
                // colours.
                mBackgroundLeftImageView.setSelected(true);
                mBackgroundRightImageView.setSelected(false);
                updateViewState();

            } finally {
                // Placed in finally so the TypedArray is recycled even if a read above throws.
                a.recycle();
            }
        }
    }

    // Sets which side is toggled and refreshes the view.
    public void toggleSelected(boolean leftSelected) {
        // Repaints without calling the listener, so setting the side in code raises no toggle
        // event.
        mSwitchOnLeft = leftSelected;

        // Call method to update view depending on selected view.
        updateViewState();
    }

    // Returns toggle state.
    public boolean getSelected() {
        return mSwitchOnLeft;
    }

    private void updateViewState() {
        if (mSwitchOnLeft) {
            // Set left as selected and right as unselected.
            mBackgroundLeftImageView.setSelected(true);
            mBackgroundRightImageView.setSelected(false);

            // Tint drawable.
            setTintColour(mIconRightImageView, mUnSelectedIconColour);
            setTintColour(mIconLeftImageView, mSelectedIconColour);

            mLeftNameTextView.setTextColor(mSelectedIconColour);
            mRightNameTextView.setTextColor(mUnSelectedIconColour);
        } else {
            // Set left as unselected and right as selected.
            mBackgroundLeftImageView.setSelected(false);
            mBackgroundRightImageView.setSelected(true);

            // Tint drawable.
            setTintColour(mIconRightImageView, mSelectedIconColour);
            setTintColour(mIconLeftImageView, mUnSelectedIconColour);

            mLeftNameTextView.setTextColor(mUnSelectedIconColour);
            mRightNameTextView.setTextColor(mSelectedIconColour);
        }
    }

    private void setTintColour(ImageView imageView, int colour) {
        // An ImageView with no icon returns null and is left untinted.
        Drawable mDrawable = imageView.getDrawable();
        if (mDrawable != null) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colours with the given one.
            mDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        }
    }

}
