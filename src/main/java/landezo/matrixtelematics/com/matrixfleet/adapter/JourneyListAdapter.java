/*
 * Renders a flat list of ListItem entries as a journey log: entries of type 0 become date headers
 * with the day's date, total distance and total duration, and entries of type 1 become journey
 * rows with start and end times, streets, towns, distance and duration. The list, the distance
 * unit and a report name are set from outside, and setting the first two redraws every row.
 * getItemViewType passes each entry's own type to onCreateViewHolder and bind, and bind casts the
 * entry to the matching class, so an entry's type and class must agree. Row taps go to the
 * OnJourneyClickListener with the bound item and position.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyClickListener;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyDateItem;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyListItem;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.ListItem;

/**
 * This adapter class is responsible for the items on the Journey fragment. Header items are dates
 * followed by list of journeys per day.
 */
public class JourneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnJourneyClickListener mListener;
    private List<ListItem> mConsolidatedList;
    /**
     * Distance unit code read during binding: 2 shows kilometres and 1 shows miles. Any other
     * value, including the default 0 before setUserPreference runs, leaves the distance out of
     * headers and leaves the row distance view unset.
     */
    private int mUserPreference;
    /**
     * Only the value "speedReport" changes binding, by showing the speeding count view on journey
     * rows; the empty default adds nothing.
     */
    private String reportName = "";

    /**
     * The list may be null, in which case getItemCount reports no rows; the context is kept to
     * look up the unit strings.
     */
    public JourneyListAdapter(Context context, List<ListItem> consolidatedList, OnJourneyClickListener listener) {
        mContext = context;
        mConsolidatedList = consolidatedList;
        mListener = listener;
    }

    /**
     * Replaces the list and redraws every row, since no per-item change information is worked out.
     */
    public void setConsolidatedList(List<ListItem> consolidatedList) {
        mConsolidatedList = consolidatedList;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so that distances already on screen switch unit.
     */
    public void setUserPreference(int milesPreference) {
        mUserPreference = milesPreference;
        notifyDataSetChanged();
    }

    /**
     * Only stores the name without a redraw, so rows already on screen pick it up when they are
     * next bound; call it before setting data or before a refresh.
     */
    public void setReportType(String report) {
        reportName = report;
    }

    /**
     * Maps view type 0 to a date header and 1 to a journey row; any other type leaves the holder
     * null, so every ListItem.getType must return 0 or 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0: // date header
                View v2 = inflater.inflate(R.layout.list_item_date, viewGroup, false);
                viewHolder = new DateViewHolder(v2);
                break;
            case 1: // journey
                View v1 = inflater.inflate(R.layout.list_item_journey, viewGroup, false);
                viewHolder = new JourneyViewHolder(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bind(viewHolder, i, mListener);
    }

    /**
     * Dispatches on the holder's view type, which getItemViewType produced for this same position,
     * and casts the list entry to JourneyDateItem or JourneyListItem to match.
     */
    private void bind(RecyclerView.ViewHolder viewHolder, int position, OnJourneyClickListener listener) {
        switch (viewHolder.getItemViewType()) {
            case 0: // date header
                JourneyDateItem dateItem = (JourneyDateItem) mConsolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
                // The trailing space separates the date from the distance appended next, or from
                // the duration when no unit is set.
                String date = DateTimeHelper.INSTANCE.getAbbreviatedDate(dateItem.getDateTime().toDate()) + " ";
                // Rounds the day's miles to one decimal, e.g. 12.34 becomes "12.3"; the kilometre
                // branch converts from this rounded value, not from the raw metres.
                String distance =  String.format("%.1f", DistanceHelper.INSTANCE.convertMetresToMiles(dateItem.getTotalDistance()));
                if (mUserPreference == 2) { //kilometers
                    // String.format uses the default locale, so a decimal comma is read back
                    // as a dot.
                    double km = Double.parseDouble(distance.replace(',', '.'));
                    km =  Utils.convertMilesToKilometres(km);
                    // Keeps only the digits before the point, truncating rather than rounding: a
                    // conversion result of 19.79 shows as 19.
                    String newKm = String.valueOf(km).split("\\.")[0];
                    date += newKm + " " + mContext.getString(R.string.kilometres_in) + " ";
                } else if (mUserPreference == 1) { //miles
                    date += distance + " " + mContext.getString(R.string.miles_in) + " ";
                }
                String duration = DateTimeHelper.INSTANCE.durationToHoursAndMinutes(dateItem.getTotalDuration());
                // The header line reads date, then distance with its unit string, then duration,
                // each separated by a single space.
                String dateDistanceDuration = date + duration;
                dateViewHolder.mTxtJourneyDateTime.setText(dateDistanceDuration);
                break;
            case 1: // journey
                final JourneyListItem item = (JourneyListItem) mConsolidatedList.get(position);
                JourneyViewHolder journeyViewHolder = (JourneyViewHolder) viewHolder;
                // Start and end Dates are printed in the device's default time zone with this
                // pattern, then passed to convertInLocalTime, which reparses them and reduces them
                // to HH:mm.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String localStartTime, localEndTime;
                String startTime = df.format(item.getJourney().getStartDate());
                localStartTime = DateTimeHelper.INSTANCE.convertInLocalTime(startTime, "HH:mm");
                String endTime = df.format(item.getJourney().getEndDate());
                localEndTime = DateTimeHelper.INSTANCE.convertInLocalTime(endTime, "HH:mm");
                journeyViewHolder.mTxtJourneyStartTime.setText(localStartTime);
                journeyViewHolder.mTxtJourneyEndTime.setText(localEndTime);

                // Same conversion as the header: miles to one decimal, or for kilometres the
                // integer part of the converted, already rounded miles.
                String miles = String.format("%.1f", DistanceHelper.INSTANCE.convertMetresToMiles(item.getJourney().getDistance()));
                if (mUserPreference == 2) { //kilometers
                    double km = Double.parseDouble(miles.replace(',', '.'));
                    km =  Utils.convertMilesToKilometres(km);
                    String newKm = String.valueOf(km).split("\\.")[0];
                    journeyViewHolder.mTxtJourneyMiles.setText(newKm + " " + mContext.getString(R.string.kilometres_in));

                } else if (mUserPreference == 1) { //miles
                    journeyViewHolder.mTxtJourneyMiles.setText(miles + " " + mContext.getString(R.string.miles_in));
                }

                String journeyDuration = DateTimeHelper.INSTANCE.durationToHoursAndMinutes(item.getJourney().getDuration());
                journeyViewHolder.mTxtStartStreet.setText(item.getJourney().getStartStreet());
                journeyViewHolder.mTxtEndStreet.setText(item.getJourney().getEndStreet());
                journeyViewHolder.mTxtStartTown.setText(item.getJourney().getStartTown());
                journeyViewHolder.mTxtEndTown.setText(item.getJourney().getEndTown());

                // For a speed report the count view is made visible on every row, and its text is
                // written only when the count is above zero.
                if (reportName.equals("speedReport")) {
                    if (item.getJourney().getSpeedingEventCount() > 0) {
                        String speed = String.valueOf(item.getJourney().getSpeedingEventCount());
                        journeyViewHolder.txtSpeedingCount.setText(speed);
                    }
                    journeyViewHolder.txtSpeedingCount.setVisibility(View.VISIBLE);
                }

                journeyViewHolder.mTxtJourneyDuration.setText(journeyDuration);
                // A new listener is set on every bind so a recycled view reports the item and
                // position it was last bound to.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item, position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no view types or bindings.
        return mConsolidatedList != null ? mConsolidatedList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type decides the layout; onCreateViewHolder accepts only 0 and 1.
        return mConsolidatedList.get(position).getType();
    }

    /**
     * Holder for a date header; one TextView carries the whole date, distance and duration line.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtJourneyDateTime;

        public DateViewHolder(View itemView) {
            super(itemView);
            mTxtJourneyDateTime = itemView.findViewById(R.id.txtJourneyDatetime);
        }

    }

    /**
     * Holder for a journey row; the views are looked up once here so that bind only sets their
     * contents.
     */
    class JourneyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtJourneyStartTime;
        private TextView mTxtJourneyEndTime;
        private TextView mTxtJourneyMiles;
        private TextView mTxtJourneyDuration;
        private TextView mTxtStartStreet;
        private TextView mTxtEndStreet;
        private TextView mTxtStartTown;
        private TextView mTxtEndTown;
        private TextView txtSpeedingCount;

        public JourneyViewHolder(View itemView) {
            super(itemView);

            mTxtJourneyStartTime = itemView.findViewById(R.id.txtJourneyStartTime);
            mTxtJourneyEndTime = itemView.findViewById(R.id.txtJourneyEndTime);
            mTxtJourneyMiles = itemView.findViewById(R.id.txtJourneyMiles);
            mTxtJourneyDuration = itemView.findViewById(R.id.txtJourneyDuration);
            mTxtStartStreet = itemView.findViewById(R.id.txtStartStreet);
            mTxtStartTown = itemView.findViewById(R.id.txtStartTown);
            mTxtEndStreet = itemView.findViewById(R.id.txtEndStreet);
            mTxtEndTown = itemView.findViewById(R.id.txtEndTown);
            txtSpeedingCount = itemView.findViewById(R.id.txtSpeedingCount);
        }
    }
}
