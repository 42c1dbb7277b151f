/*
 * Shows vehicles as RecyclerView rows with a registration label, an optional image and a checkbox,
 * and tracks checked vehicles by server id. Row clicks go to OnVehicleClickListener, while each
 * checkbox change edits mCheckedVehicles and reports the whole list through
 * CheckedChangedIdsListener. The checked ids live in the adapter rather than in the rows, so
 * recycled views are reset from them on every bind. They also survive setVehicleList and
 * setFilter.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleClickListener;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;

public class VehicleListSelectorAdapter extends RecyclerView.Adapter<VehicleListSelectorAdapter.GPSLiveLocationViewHolder> {
    private List<Vehicle> mVehicleList;
    private Context mContext;
    private OnVehicleClickListener mListener;
    private boolean mSelectEnabled = true;
    /**
     * Only stored by setSelectAll and returned by isSelectAll; rows read their checked state from
     * mCheckedVehicles.
     */
    private boolean mSelectAll = false;
    /**
     * Server ids in the order they were checked; ids of vehicles hidden by a filter stay here.
     */
    private ArrayList<Integer> mCheckedVehicles = new ArrayList<>();
    private CheckedChangedIdsListener mCheckedChangedIdsListener;

    public VehicleListSelectorAdapter(List<Vehicle> vehicleList, Context context, CheckedChangedIdsListener checkedChangedIdsListener, OnVehicleClickListener onVehicleClickListener) {
        mContext = context;
        this.mVehicleList = vehicleList;
        mListener = onVehicleClickListener;
        mCheckedChangedIdsListener = checkedChangedIdsListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and leaves the checked ids untouched.
     */
    public void setVehicleList(List<Vehicle> vehicleList) {
        this.mVehicleList = vehicleList;
        notifyDataSetChanged();
    }


    @Override
    public GPSLiveLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gps_report_vehicle_list_row, parent, false);
        return new GPSLiveLocationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GPSLiveLocationViewHolder holder, int position) {
        holder.bind(mVehicleList.get(position), mListener, mCheckedChangedIdsListener);
    }

    @Override
    public int getItemCount() {
        return mVehicleList.size();
    }

    /**
     * Returns the live list; setSelectAll replaces it, so a reference taken earlier stops
     * following later changes.
     */
    public ArrayList<Integer> getCheckedVehicles() {
        return mCheckedVehicles;
    }

    class GPSLiveLocationViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtVrn;
        ImageView mImgVehicleType;
        CheckBox mCbSelectVehicle;
        ConstraintLayout mLayout;

        GPSLiveLocationViewHolder(View itemView) {
            super(itemView);

            mTxtVrn = itemView.findViewById(R.id.txtGpsVehicleReg);
            mImgVehicleType = itemView.findViewById(R.id.imgGPSVehicleType);
            mCbSelectVehicle = itemView.findViewById(R.id.cbFavouriteSelect);
            mLayout = itemView.findViewById(R.id.layoutGPSVehicleList);
        }

        void bind(final Vehicle vehicle, final OnVehicleClickListener listener, final CheckedChangedIdsListener checkedChangedIdsListener) {

            mTxtVrn.setText(vehicle.getRegistrationNumber());
            // Replaced on each bind so a recycled row reports the vehicle it now shows.
            itemView.setOnClickListener(v -> listener.onItemClick(vehicle));

            if (mSelectEnabled) {
                mLayout.setPadding(40, 8, 8, 8);
                mCbSelectVehicle.setVisibility(View.VISIBLE);
            } else {
                mLayout.setPadding(8, 8, 8, 8);
                mCbSelectVehicle.setVisibility(View.GONE);
            }
            // Every checkbox is set from the checked ids on each bind. The listener from the
            // previous bind is detached first, so this call cannot change the checked ids.
            mCbSelectVehicle.setOnCheckedChangeListener(null);
            mCbSelectVehicle.setChecked(mCheckedVehicles.contains(vehicle.getServerId()));

            // Rows without a URL get a transparent image so a recycled view does not keep the
            // previous vehicle's picture.
            if ((vehicle.getVehicleImageUrl() != null) && (!vehicle.getVehicleImageUrl().equals(""))) {
                Picasso.get().load(vehicle.getVehicleImageUrl()).into(mImgVehicleType);
            } else mImgVehicleType.setImageResource(android.R.color.transparent);

            mCbSelectVehicle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                try {
                    // Unchecking removes every copy of the id by value; removeAll with a one-item
                    // list avoids the index overload of remove.
                    if (isChecked)
                        mCheckedVehicles.add(vehicle.getServerId());
                    else
                        mCheckedVehicles.removeAll(Collections.singletonList(vehicle.getServerId()));
                    // The listener gets the adapter's own list, not a copy. Any exception, such as
                    // one from a null listener, is only logged.
                    checkedChangedIdsListener.onCheckedChanged(mCheckedVehicles);
                } catch (Exception ex) {
                    Log.d("Error", ex.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Copies searchList, so later edits to the caller's list do not reach the adapter.
     */
    public void setFilter(ArrayList<Vehicle> searchList) {
        mVehicleList = new ArrayList<>();
        mVehicleList.addAll(searchList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row to show or hide its checkbox; checked ids are kept either way.
     */
    public void setSelectEnabled(boolean selectEnabled) {
        this.mSelectEnabled = selectEnabled;
        notifyDataSetChanged();
    }

    public boolean isSelectEnabled() {
        return mSelectEnabled;
    }

    public boolean isSelectAll() {
        return mSelectAll;
    }

    /**
     * Fills a new id list from the vehicles currently listed, so with a filter showing 3 of 10
     * vehicles only those 3 are checked; false clears all ids, including hidden ones.
     */
    public void setSelectAll(boolean selectAll) {
        this.mSelectAll = selectAll;
        mCheckedVehicles = new ArrayList<>();
        if (selectAll) {
            for (Vehicle vehicle : mVehicleList)
                mCheckedVehicles.add(vehicle.getServerId());
        }
        // Called with no null check, and before the rows are rebound.
        mCheckedChangedIdsListener.onCheckedChanged(mCheckedVehicles);
        notifyDataSetChanged();
    }
}
