/*
 * Builds the custom map info window for a journey telemetry marker. It inflates a fresh layout and
 * reads the Telemetry stored as the marker's tag into a field. It then fills in speed, speed
 * limit, street and local time, and turns the window red with white text when the GPS speed
 * exceeds the road speed. The speed helper reads the telemetry and the two speed views from
 * fields, so getInfoWindow must set them before calling it. Because getInfoWindow returns a full
 * view, GoogleMap does not fall back to getInfoContents.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

public class JourneyDetailsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context mContext;
    private Telemetry telemetry;
    private TextView txtMarkerSpeed, txtMarkerSpeedLimit;
    /**
     * A value of 1 selects miles per hour and 2 kilometres per hour. Any other value leaves the
     * speed fields as the layout defines them.
     */
    private int userUnitPreference;

    public JourneyDetailsInfoWindowAdapter(Context context, int unit) {
        this.mContext = context;
        this.userUnitPreference = unit;
    }


    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The context passed in must be an Activity, since its layout inflater is taken from it.
        Activity activity = (Activity) mContext;
        View view = activity.getLayoutInflater().inflate(R.layout.marker_window_journey_details, null);

        // Markers must carry a Telemetry tag. The field is shared with showSpeedInPreferredUnits.
        telemetry = (Telemetry) marker.getTag();

        TextView txtMarkerTitle = view.findViewById(R.id.txtMarkerTitle);
        txtMarkerSpeed = view.findViewById(R.id.txtMarkerSpeed);
        txtMarkerSpeedLimit = view.findViewById(R.id.txtMarkerSpeedLimit);
        TextView txtMarkerLocation = view.findViewById(R.id.txtMarkerLocation);
        TextView txtMarkerTime = view.findViewById(R.id.txtMarkerTime);
        TextView textMarkerTitleSpeed = view.findViewById(R.id.txtMarkerTitleSpeed);
        TextView textMarkerTitleSpeedLimit = view.findViewById(R.id.txtMarkerTitleSpeedLimit);
        TextView textMarkerTitleLocation = view.findViewById(R.id.txtMarkerTitleLocation);
        TextView textMarkerTitleTime = view.findViewById(R.id.txtMarkerTitleTime);
        TextView markerLine = view.findViewById(R.id.markerLine);
        ConstraintLayout layout = view.findViewById(R.id.markerLayout);

        // Called only after the speed views are looked up, because the helper writes to those
        // fields.
        showSpeedInPreferredUnits();
        txtMarkerLocation.setText(telemetry.getStreet());

        String convertedTime;
        // The GPS time is first written as a zone-less timestamp in the device's default time
        // zone, then handed to the helper with the HH:mm output pattern.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String ISOTime = originalFormat.format(telemetry.getGpsTime());
        convertedTime = DateTimeHelper.INSTANCE.convertInLocalTime(ISOTime, "HH:mm");

        txtMarkerTime.setText(convertedTime);
        // Only a speed strictly above the limit counts as speeding. An equal speed keeps the
        // layout's normal colours, which a freshly inflated view always starts with.
        if (telemetry.getGpsSpeed() > telemetry.getRoadSpeed()) {
            layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRed));
            txtMarkerTitle.setText(R.string.speeding_event);
            txtMarkerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            txtMarkerSpeed.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            txtMarkerSpeedLimit.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            txtMarkerLocation.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            txtMarkerTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            textMarkerTitleSpeed.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            textMarkerTitleSpeedLimit.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            textMarkerTitleLocation.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            textMarkerTitleTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            markerLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        }

        return view;
    }

    private void showSpeedInPreferredUnits() {
        // Without telemetry, both speed fields show an underscore.
        if (telemetry != null) {
            if (userUnitPreference != 1) {
                if (userUnitPreference == 2) {
                    // Both speeds go through conversion helpers and then have their decimals
                    // removed before the kph suffix is added.
                    String gpsSpeed = Utils.removeDecimal(Utils.convertMilesToKilometres(telemetry.getGpsSpeed()));
                    String roadSpeed = Utils.removeDecimal(Utils.roadSpeedFromMilesPerHourToKilometersPerHour(telemetry.getRoadSpeed()));
                    txtMarkerSpeed.setText(gpsSpeed + mContext.getString(R.string.kph));
                    txtMarkerSpeedLimit.setText(roadSpeed + mContext.getString(R.string.kph));
                }
            } else { //Miles per hour
                // GPS speed is rounded to whole units, so 47.6 shows as 48, while the road speed
                // is appended as it is.
                txtMarkerSpeed.setText(String.format("%.0f", telemetry.getGpsSpeed()) + mContext.getString(R.string.mph));
                txtMarkerSpeedLimit.setText(telemetry.getRoadSpeed() + mContext.getString(R.string.mph));
            }
        } else {
            txtMarkerSpeed.setText("_");
            txtMarkerSpeedLimit.setText("_");
        }
    }

}
