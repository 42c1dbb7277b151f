/*
 * Renders a flattened group tree as a RecyclerView list, indenting each row by its level and
 * showing a plus or minus icon for groups that have children. A row tap reports the group, the
 * list and the bound position to the row listener, and records that group and position in adapter
 * fields. addGroups, removeGroups and setGroups splice or replace the list and redraw it. On the
 * next binds the recorded group plays a morph animation on its icon. Rows that fall within one
 * screen below the clicked position slide down, each with a delay that grows with its distance
 * from the click. The select arrow sends the group straight to the hosting activity.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnGroupRecyclerListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnSelectionChangeListener;
import landezo.matrixtelematics.com.matrixfleet.model.Group;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupTreeListViewHolder> {
    private List<Group> mGroupsList;
    private Activity mActivity;
    private OnGroupRecyclerListener mListener;
    /**
     * Group whose row was just tapped. Its next bind plays the icon morph once and then clears
     * this field.
     */
    private Group groupToAnimate;
    /**
     * Position of the last tapped row, or -1 when no slide animation is pending.
     */
    private int lastClickedPosition = -1;
    /**
     * Set false at each slide start and true at each slide end; setAnimation uses it to decide
     * when to clear the clicked position.
     */
    private boolean lastAnimation = false;

    public GroupListAdapter(List<Group> groupsList, Activity activity, OnGroupRecyclerListener listener) {
        this.mActivity = activity;
        this.mGroupsList = groupsList;
        this.mListener = listener;
    }

    public void removeGroups(List<Group> groupsList, int position) {
        this.mGroupsList = groupsList;
        notifyItemRangeRemoved(position, groupsList.size());
        notifyDataSetChanged();
    }

    public void setGroups(List<Group> groupsList) {
        this.mGroupsList = groupsList;
        notifyDataSetChanged();
    }

    public void addGroups(List<Group> groupsList, int position) {
        // Children go in right after the parent, so a parent at index 2 with three children fills
        // indexes 3 to 5.
        mGroupsList.addAll(position + 1, groupsList);
        notifyItemRangeInserted(position, groupsList.size());
        notifyDataSetChanged();
    }

    @Override
    public GroupTreeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_groups, parent, false);

        return new GroupTreeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupTreeListViewHolder holder, int position) {
        Group group = mGroupsList.get(position);
        holder.bind(group, mListener, position);
        determineIfRowIsToAnimate(holder, position);
    }

    @Override
    public int getItemCount() {
        return mGroupsList.size();
    }

    private void animateMorphCollapse(ImageView imageView) {
        // AnimatedVectorDrawable needs API 21. On older versions the icon is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AnimatedVectorDrawable avdMinusToPlus = (AnimatedVectorDrawable) mActivity.getResources()
                    .getDrawable(R.drawable.vector_anim_morph_plus_to_minus);
            imageView.setImageDrawable(avdMinusToPlus);
            avdMinusToPlus.start();
        }
    }

    /**
     * A row slides only if it lies below the clicked row and within the number of rows that fit on
     * screen. With a 1920 pixel screen and 120 pixel rows, a click at position 4 animates
     * positions 5 to 20.
     */
    private void determineIfRowIsToAnimate(GroupTreeListViewHolder holder, int position) {
        int possibleVisibleViews = calculateNumberOfPossibleViewVisible(holder.row);

        // true if we have clicked on item and position is not the last position clicked and position is a
        // possible view that will be visible when expanded.
        if (lastClickedPosition != -1 && (position > lastClickedPosition) && position <= lastClickedPosition + possibleVisibleViews) {
            setAnimation(holder.itemView, position);
        }
    }

    private void animateMorphExpand(ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AnimatedVectorDrawable avdPlusToMinus = (AnimatedVectorDrawable) mActivity.getResources()
                    .getDrawable(R.drawable.vector_anim_morph_minus_to_plus);
            imageView.setImageDrawable(avdPlusToMinus);
            avdPlusToMinus.start();
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (lastClickedPosition != -1) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down);
            // Each row waits 50 ms per step below the clicked row, so the row three below starts
            // after 150 ms, giving a cascading slide.
            animation.setStartOffset((position - lastClickedPosition) * 50);
            animation.setDuration(300);

            // Every start resets the flag and every end sets it, so lastClickedPosition is cleared
            // only when two ends arrive with no start between them. That happens when the last two
            // running rows finish one after the other; a single sliding row leaves the position
            // set.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    lastAnimation = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (lastAnimation) {
                        lastClickedPosition = -1;
                    }
                    lastAnimation = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            viewToAnimate.startAnimation(animation);
        }
    }

    /**
     * Integer count of rows of the given height that fit in the screen height. It relies on the
     * row's layout height being a pixel value, since the match and wrap constants are negative.
     */
    private int calculateNumberOfPossibleViewVisible(View v) {
        return (int) getScreenHeight() / v.getLayoutParams().height;
    }

    private double getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the default display's full pixel height, not the height of the RecyclerView.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row index, so an id follows the position rather than the group.
        return position;
    }

    class GroupTreeListViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtGroupName;
        TextView mSpacer;
        ImageView mImgExpandRetract;
        ImageView mBtnSelectGroup;
        TextView mTxtVehicleCount;
        ConstraintLayout row;

        GroupTreeListViewHolder(View itemView) {
            super(itemView);
            mTxtGroupName = itemView.findViewById(R.id.txtGroupInitials);
            mSpacer = itemView.findViewById(R.id.spacer);
            mImgExpandRetract = itemView.findViewById(R.id.imgExpandRetract);
            mBtnSelectGroup = itemView.findViewById(R.id.imgBtnListItemArrow);
            mTxtVehicleCount = itemView.findViewById(R.id.txtVehicleCount);
            row = itemView.findViewById(R.id.row);
        }

        void bind(final Group group, final OnGroupRecyclerListener onGroupRecyclerListener, final int position) {
            calculateNumberOfPossibleViewVisible(row);

            mTxtGroupName.setText(group.getName());

            // The hosting activity must implement OnSelectionChangeListener, or the cast fails
            // when the arrow is tapped.
            mBtnSelectGroup.setOnClickListener(view -> ((OnSelectionChangeListener) mActivity).OnSelectionChanged(group));

            // Reports the position captured at bind time, then records the group and position that
            // the next binds use to pick the icon morph and the slide animation.
            itemView.setOnClickListener(v -> {
                onGroupRecyclerListener.onRowClicked(group, mGroupsList, position);
                groupToAnimate = group;
                lastClickedPosition = position;
            });

            // A count of zero or less hides the number with INVISIBLE, which keeps its space so
            // the row layout does not shift.
            if (group.getVehicleCount() > 0) {
                mTxtVehicleCount.setText(String.valueOf(group.getVehicleCount()));
                mTxtVehicleCount.setVisibility(View.VISIBLE);
            } else {
                mTxtVehicleCount.setVisibility(View.INVISIBLE);
            }

            // Leaf groups hide the expand icon but keep its space as well.
            if (!group.isHasGroups()) {
                mImgExpandRetract.setVisibility(View.INVISIBLE);
            } else {
                mImgExpandRetract.setVisibility(View.VISIBLE);

                // On API 21 and up, the recorded group morphs its icon once and clears the record,
                // while every other row gets the static plus or minus. Older versions use plain
                // image resources with no animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (group.isExpanded()) {
                        if (group != groupToAnimate) {
                            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.vector_minus);
                            mImgExpandRetract.setImageDrawable(drawable);
                        } else {
                            animateMorphCollapse(mImgExpandRetract);
                            groupToAnimate = null;
                        }
                    } else {
                        if (group != groupToAnimate) {
                            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.vector_plus);
                            mImgExpandRetract.setImageDrawable(drawable);
                        } else {
                            animateMorphExpand(mImgExpandRetract);
                            groupToAnimate = null;
                        }
                    }
                } else {
                    if (group.isExpanded()) {
                        mImgExpandRetract.setImageResource(R.drawable.list_item_minus);
                    } else {
                        mImgExpandRetract.setImageResource(R.drawable.list_item_plus);
                    }
                }
            }

            // Indent is 40 pixels per level plus 1, so a level 2 group gets an 81 pixel spacer.
            // requestLayout applies the changed width.
            ViewGroup.LayoutParams params = mSpacer.getLayoutParams();
            params.width = group.getLevel() * 40 + 1;
            mSpacer.requestLayout();
        }
    }
}
