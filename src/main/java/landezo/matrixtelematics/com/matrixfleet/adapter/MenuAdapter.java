/*
 * Shows a list of FleetMenuItem entries as rows with a title, subtitle and icon, and forwards the
 * tapped row's item to an OnMenuItemClickListener.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnMenuItemClickListener;
import landezo.matrixtelematics.com.matrixfleet.model.FleetMenuItem;

/**
 * This adapter class is responsible for the menu items, each with a title, subtitle and icon
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it directly. The adapter keeps the
     * reference it was given, so later edits to that list appear only after a notify call.
     */
    private List<FleetMenuItem> mFleetMenuItems;
    private OnMenuItemClickListener mListener;

    public MenuAdapter(List<FleetMenuItem> fleetMenuItems, OnMenuItemClickListener listener) {
        mFleetMenuItems = fleetMenuItems;
        mListener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.menu_list_row, viewGroup, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder viewHolder, final int position) {
        viewHolder.bind(mFleetMenuItems.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mFleetMenuItems.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtTitle;
        TextView mTxtSubTitle;
        ImageView mImgIcon;

        MenuViewHolder(View itemView) {
            super(itemView);

            mTxtTitle = itemView.findViewById(R.id.txtMenuTitle);
            mTxtSubTitle = itemView.findViewById(R.id.txtMenuSubTitle);
            mImgIcon = itemView.findViewById(R.id.imgMenuIcon);
        }

        /**
         * The click listener is replaced on every bind, so a recycled row reports the item it
         * currently shows and not the one it showed before.
         */
        void bind(FleetMenuItem item, OnMenuItemClickListener listener) {

            mTxtTitle.setText(item.getTitle());
            // getIcon must return a drawable resource id, because it is passed straight to
            // setImageResource.
            mImgIcon.setImageResource(item.getIcon());
            mTxtSubTitle.setText(item.getSubTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }
}
