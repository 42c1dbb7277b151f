/*
 * Builds the whole info window for a live-map marker from the Vehicle stored as the marker's tag:
 * registration, speed in the unit chosen at construction, street, GPS time as local HH:mm, and a
 * status icon. A fresh view is inflated each time the map asks for the window.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.DecimalFormat;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

/**
 * This class is the {@link Marker} info window for the live map
 */
public class LiveLocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Must be an Activity, because getInfoWindow casts it to get a layout inflater.
     */
    private Context mContext;
    /**
     * 1 shows mph and 2 shows kph; any other value leaves the speed text as the layout defines it.
     */
    private int mUnitPreference;

    public LiveLocationInfoWindowAdapter(Context context, int unitPreference) {
        mContext = context;
        mUnitPreference = unitPreference;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Vehicle vehicle = (Vehicle) marker.getTag();

        View customView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.marker_window_live_location, null);
        TextView txtSpeed = customView.findViewById(R.id.txtLiveLocationMarkerSpeed);
        TextView txtVrn = customView.findViewById(R.id.txtLiveLocationMarkerVrn);
        TextView txtCar = customView.findViewById(R.id.txtLiveLocationMarkerLocation);
        TextView txtTime = customView.findViewById(R.id.txtLiveLocationMarkerTime);
        ImageView imgStatus = customView.findViewById(R.id.imgCarStatus);

        /*
         *  When the marker has no vehicle tag, the blank info window is returned.
         */
        if (vehicle != null) {
            txtVrn.setText(vehicle.getRegistrationNumber());

            DecimalFormat decimalFormat = new DecimalFormat();
            // Speed is floored to whole units first, so ceil changes nothing on the mph branch;
            // for kph the converted value is rounded up, e.g. 30.7 becomes 30, and a converted
            // 48.28 shows as 49 kph.
            int speed = (int) Math.floor(vehicle.getSpeed());
            if (mUnitPreference == 2) {
                double kph = Utils.convertMilesToKilometres(speed);
                txtSpeed.setText(decimalFormat.format(Math.ceil(kph)) + " kph");
            } else if (mUnitPreference == 1) {
                txtSpeed.setText(decimalFormat.format(Math.ceil(speed)) + " mph");
            }

            txtCar.setText(vehicle.getStreet());
            txtTime.setText(DateTimeHelper.INSTANCE.convertInLocalTime(vehicle.getGpsTime(), "HH:mm"));

            // Icon choice: on a journey and idle shows pause, on a journey and not idle shows the
            // road icon, and not on a journey shows parked whether idle or not.
            if (vehicle.isIdleStatus() && vehicle.isJourneyStatus()) {
                imgStatus.setImageResource(R.drawable.ic_pause);
            } else if (vehicle.isJourneyStatus() && !vehicle.isIdleStatus()) {
                imgStatus.setImageResource(R.drawable.ic_road);
            } else if ((!vehicle.isIdleStatus() && !vehicle.isJourneyStatus()) || (vehicle.isJourneyStatus() && !vehicle.isIdleStatus())) {
                imgStatus.setImageResource(R.drawable.ic_parked);
            } else if (!vehicle.isJourneyStatus() && vehicle.isIdleStatus()) {
                imgStatus.setImageResource(R.drawable.ic_parked);
            }
        }
        return customView;
    }

    /**
     * Null here would let the map use its default contents, but the map asks for contents only
     * when getInfoWindow returns null, and getInfoWindow always returns a view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
