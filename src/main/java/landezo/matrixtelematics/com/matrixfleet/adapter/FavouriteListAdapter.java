/*
 * Shows favourite vehicles in a RecyclerView and, when selection mode is on, lets the user tick
 * rows with checkboxes. Ticked vehicle ids live in one adapter-wide list. Every row holder reads
 * that list when bound and writes to it when its checkbox changes, then hands the whole list to
 * the checked-ids listener. Row taps go to a separate click listener with the vehicle and its
 * adapter position at tap time. Switching selection mode redraws every row, so row padding and
 * checkbox visibility follow the flag.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnFavouriteClickListener;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.FavouriteListViewHolder> {
    private List<FavouriteVehicle> mFavouriteList;
    private OnFavouriteClickListener mListener;
    private CheckedChangedIdsListener mCheckedChangedIdsListener;
    /**
     * Ids of ticked vehicles, shared by all rows. It survives setFavouriteList, so an id can stay
     * here after its vehicle has left the list.
     */
    private ArrayList<Integer> mCheckedFavouriteIds = new ArrayList<>();
    /**
     * Read by each bind to choose the checkbox visibility and the row padding.
     */
    private boolean mSelectEnabled = false;

    public FavouriteListAdapter(List<FavouriteVehicle> mFavouriteList, CheckedChangedIdsListener checkedChangedIdsListener,
                                OnFavouriteClickListener listener) {
        // The list is kept by reference rather than copied, so changes the caller makes to it are
        // seen on the next bind.
        this.mFavouriteList = mFavouriteList;
        this.mListener = listener;
        this.mCheckedChangedIdsListener = checkedChangedIdsListener;
    }

    @Override
    public FavouriteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.favourite_list_row, parent, false);

        return new FavouriteListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavouriteListViewHolder holder, int position) {
        FavouriteVehicle favouriteVehicle = mFavouriteList.get(position);
        holder.bind(favouriteVehicle, mListener, mCheckedChangedIdsListener);
    }

    @Override
    public int getItemCount() {
        return mFavouriteList.size();
    }

    public void setFavouriteList(List<FavouriteVehicle> favouriteList) {
        // Only the reference is swapped and no notify call is made here, so the caller must
        // trigger a redraw for the new rows to appear.
        this.mFavouriteList = favouriteList;
    }

    public List<Integer> getCheckedFavouriteIds() {
        // Returns the live list itself, so later ticks and unticks show up in any reference a
        // caller holds.
        return mCheckedFavouriteIds;
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.mSelectEnabled = selectEnabled;
        // A full redraw is needed because every visible row has to rebind to pick up the new
        // padding and checkbox visibility.
        notifyDataSetChanged();
    }

    class FavouriteListViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtFavouriteName;
        ConstraintLayout mLayout;
        CheckBox mCbSelectFavourite;

        FavouriteListViewHolder(View itemView) {
            super(itemView);
            mTxtFavouriteName = itemView.findViewById(R.id.txtFavouriteName);
            mLayout = itemView.findViewById(R.id.layoutFavourite);
            mCbSelectFavourite = itemView.findViewById(R.id.cbFavouriteSelect);
        }

        void bind(final FavouriteVehicle favourite, final OnFavouriteClickListener listener,
                  final CheckedChangedIdsListener checkedChangedIdsListener) {
            mTxtFavouriteName.setText(favourite.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported position is the
                    // row's place when clicked rather than when bound.
                    listener.onItemClick(favourite, getAdapterPosition());
                }
            });

            if (mSelectEnabled) {
                // In selection mode the left padding grows from 8 to 40 pixels to make room for
                // the checkbox.
                mLayout.setPadding(40, 8, 8, 8);
                mCbSelectFavourite.setVisibility(View.VISIBLE);
            } else {
                mLayout.setPadding(8, 8, 8, 8);
                mCbSelectFavourite.setVisibility(View.GONE);
            }

            // The old listener is removed before the checkbox state is restored from the checked
            // ids, so a recycled row shows only this vehicle's tick and the list is not changed.
            mCbSelectFavourite.setOnCheckedChangeListener(null);
            mCbSelectFavourite.setChecked(mCheckedFavouriteIds.contains(favourite.getId()));
            mCbSelectFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        mCheckedFavouriteIds.add(favourite.getId());
                    } else {
                        // Boxing the id makes remove drop the matching element. With a bare int it
                        // would remove by index instead.
                        mCheckedFavouriteIds.remove(Integer.valueOf(favourite.getId()));
                    }
                    // The listener receives the same shared list after every change, not a
                    // snapshot.
                    checkedChangedIdsListener.onCheckedChanged(mCheckedFavouriteIds);
                }
            });
        }
    }
}
