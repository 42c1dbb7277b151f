/*
 * Lists JourneySummary entries for a report screen, choosing one row layout for all rows from the
 * report name given at construction. "idleReport" shows registration and idle time, "speedReport"
 * shows registration and speeding event count, and any other name shows the GPS journey row with
 * duration, idle time, distance, journey count and a vehicle image. onBindViewHolder picks the
 * binding by the holder's class. Distances follow a unit code set through setUserPreference, and a
 * row tap passes the summary and its current adapter position to the listener.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyReportClickListener;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This adapter class is responsible for the items on the Reports fragments
 */
public class ReportFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<JourneySummary> mJourneySummaryList;
    /**
     * 1 selects miles and 2 kilometres for the distance column; the default 0 leaves that column
     * as the layout defines it.
     */
    private int mUserPreference;
    private OnJourneyReportClickListener mListener;
    /**
     * Fixed at construction and compared with equals, so it must not be null; getItemViewType is
     * not overridden, so this name alone decides the holder type for every row.
     */
    private String reportName;

    public ReportFilterAdapter(Context context, String report, List<JourneySummary> journeySummaryList, OnJourneyReportClickListener listener) {
        reportName = report;
        mContext = context;
        mJourneySummaryList = journeySummaryList;
        mListener = listener;
    }

    /**
     * Swaps the list without a notify call, so rows change only once something such as
     * setUserPreference or notifyDataSetChanged redraws them.
     */
    public void setJourneyReportList(List<JourneySummary> journeySummaryList) {
        mJourneySummaryList = journeySummaryList;
    }

    public void setUserPreference(int milesPreference) {
        mUserPreference = milesPreference;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (reportName.equals("idleReport")) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_idle_report, viewGroup, false);
            return new IdlingReportViewHolder(view);
        }
        else if (reportName.equals("speedReport")) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_speed_report, viewGroup, false);
            return new SpeedReportViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gps_journey_report_list_row, viewGroup, false);
            return new GpsJourneyReportViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The holder's class, fixed by reportName in onCreateViewHolder, selects the bind method;
        // each branch receives the summary at this position.
        if (viewHolder instanceof GpsJourneyReportViewHolder) {

            GpsJourneyReportViewHolder gpsJourneyReportViewHolder = (GpsJourneyReportViewHolder) viewHolder;

            gpsJourneyReportViewHolder.bind(mJourneySummaryList.get(i), mListener);
        }
        else if (viewHolder instanceof IdlingReportViewHolder) {

            IdlingReportViewHolder idlingReportViewHolder = (IdlingReportViewHolder) viewHolder;

            idlingReportViewHolder.bind(mJourneySummaryList.get(i), mListener);
        }
        else if (viewHolder instanceof SpeedReportViewHolder) {

            SpeedReportViewHolder speedReportViewHolder = (SpeedReportViewHolder) viewHolder;

            speedReportViewHolder.bind(mJourneySummaryList.get(i), mListener);
        }
    }

    @Override
    public int getItemCount() {

        // The list must not be null here, since size is called on it directly.
        return mJourneySummaryList.size();
    }

    class SpeedReportViewHolder extends RecyclerView.ViewHolder {

        TextView txtVrn;
        TextView txtSpeed;

        SpeedReportViewHolder(View view) {
            super(view);

            txtVrn = view.findViewById(R.id.txtGpsVrn);
            txtSpeed = view.findViewById(R.id.txtSpeed);
        }

        void bind(JourneySummary item, OnJourneyReportClickListener listener) {

            txtVrn.setText(item.getVehicleReg());
            txtSpeed.setText("" + item.getSpeedingEventCount());
            // getAdapterPosition is read at click time, so the listener gets the row's current
            // position, or NO_POSITION while the adapter has pending updates.
            itemView.setOnClickListener(v -> listener.onItemClick(item, getAdapterPosition()));
        }
    }

    class IdlingReportViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtVrn;
        TextView mTxtIdleDuration;

        IdlingReportViewHolder(View view) {
            super(view);

            mTxtVrn = view.findViewById(R.id.txtGpsVrn);
            mTxtIdleDuration = view.findViewById(R.id.txtGpsIdleDuration);
        }

        /**
         * Adds the seconds to midnight and prints HH:mm:ss, e.g. 3725 gives 01:02:05; LocalTime
         * wraps at midnight, so 90000 seconds prints 01:00:00.
         */
        private String getFormattedTimeFromSeconds(int seconds) {

            LocalTime baseLocalTime = new LocalTime(0, 0);
            baseLocalTime = baseLocalTime.plusSeconds(seconds);
            DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

            return timeFormatter.print(baseLocalTime);
        }

        void bind(JourneySummary item, OnJourneyReportClickListener listener) {

            mTxtVrn.setText(item.getVehicleReg());
            mTxtIdleDuration.setText(getFormattedTimeFromSeconds(item.getIdleDuration()));
            itemView.setOnClickListener(v -> listener.onItemClick(item, getAdapterPosition()));
        }
    }

    class GpsJourneyReportViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtVrn;
        TextView mTxtDuration;
        TextView mTxtIdleDuration;
        TextView mTxtDistance;
        TextView mTxtJourneyCount;
        ImageView mImgVehicleType;

        GpsJourneyReportViewHolder(View view) {
            super(view);

            mTxtVrn = view.findViewById(R.id.txtGpsVrn);
            mTxtDuration = view.findViewById(R.id.txtGpsDuration);
            mTxtIdleDuration = view.findViewById(R.id.txtGpsIdleDuration);
            mTxtDistance = view.findViewById(R.id.txtGpsDistance);
            mTxtJourneyCount = view.findViewById(R.id.txtGpsJourneyCount);
            mImgVehicleType = view.findViewById(R.id.imgGpsReportVehicleType);
        }

        private String getFormattedTimeFromSeconds(int seconds) {

            LocalTime baseLocalTime = new LocalTime(0, 0);
            baseLocalTime = baseLocalTime.plusSeconds(seconds);
            DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

            return timeFormatter.print(baseLocalTime);
        }

        void bind(JourneySummary item, OnJourneyReportClickListener listener) {

            mTxtVrn.setText(item.getVehicleReg());
            mTxtDuration.setText(DateTimeHelper.INSTANCE.durationToHoursAndMinutes(item.getDuration()));
            mTxtIdleDuration.setText(getFormattedTimeFromSeconds(item.getIdleDuration()));
            // Converts metres to miles and keeps the digits before the decimal point, truncating,
            // e.g. 12.9 miles shows as 12.
            String m = String.valueOf(DistanceHelper.INSTANCE.convertMetresToMiles(item.getDistance())).split("\\.")[0];

            // A null or empty URL sets a transparent resource, so a recycled row does not keep the
            // previous vehicle's picture.
            if (item.getVehicleImageUrl() != null && !item.getVehicleImageUrl().equals("")) {
                Picasso.get().load(item.getVehicleImageUrl()).into(mImgVehicleType);
            } else {
                mImgVehicleType.setImageResource(android.R.color.transparent);
            }

            if (mUserPreference == 1) {
                mTxtDistance.setText(m + mContext.getString(R.string.journey_miles));

            } else if (mUserPreference == 2) {
                // Converts through miles to kilometres and truncates in the same way; the " Km"
                // suffix is a literal, not a string resource.
                String km = String.valueOf(Utils.convertMilesToKilometres(DistanceHelper.INSTANCE.convertMetresToMiles(item.getDistance()))).split("\\.")[0];
                mTxtDistance.setText(km + " Km");
            }
            // The count and the resource string are joined directly, so any space between them
            // must come from the resource, as it must for the miles suffix above.
            mTxtJourneyCount.setText(item.getJourneyCount() + mContext.getString(R.string.journey_journeys));
            itemView.setOnClickListener(v -> listener.onItemClick(item, getAdapterPosition()));
        }
    }
}
