/*
 * Builds the map info window for markers whose tag holds a VehicleEntity. It fills the
 * registration number, speed in the chosen unit, street, the local time of the last GPS fix and a
 * status icon. For a marker without a tag, getInfoWindow returns null, and since getInfoContents
 * also returns null, the map falls back to its default window.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.floor
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class LiveLocationInfoWindowAdapter2(private val mContext: Context, private val mUnitPreference: Int) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        // A null tag gives null, but a tag of any other type throws a ClassCastException.
        val vehicle = marker.tag as VehicleEntity?
        var customInfoView: View? = null

        if(vehicle != null) {
            // mContext must be an Activity, because its layoutInflater is used here.
            customInfoView = (mContext as Activity).layoutInflater
                .inflate(R.layout.marker_window_live_location, null)
            val markerText = customInfoView.findViewById<TextView>(R.id.txtLiveLocationMarkerSpeed)
            val markerVrn = customInfoView.findViewById<TextView>(R.id.txtLiveLocationMarkerVrn)
            val markerAddress = customInfoView.findViewById<TextView>(R.id.txtLiveLocationMarkerLocation)
            val markerTime = customInfoView.findViewById<TextView>(R.id.txtLiveLocationMarkerTime)
            val markerIcon = customInfoView.findViewById<ImageView>(R.id.imgCarStatus)
            markerVrn.text = vehicle.registrationNumber
            val formatSpeed = DecimalFormat()
            // The speed is floored first, so 30.7 becomes 30. With preference 1, ceil leaves the
            // whole number unchanged and the text reads "30 mph", while preference 2 rounds the
            // converted value up. Any other preference leaves the speed text as the layout defines
            // it. DecimalFormat uses the default locale's grouping.
            val speed: Int = floor(vehicle.speed).toInt()
            if (mUnitPreference == 2) {
                markerText.text = formatSpeed.format(ceil(Utils.convertMilesToKilometres(speed.toDouble()))) + " kph"
            } else if (mUnitPreference == 1){
                markerText.text = formatSpeed.format(ceil(speed.toDouble())) + " mph"
            }
            markerAddress.text = vehicle.street
            // gpsTime must be set, or !! throws a NullPointerException before the window is
            // returned.
            val time = vehicle.gpsTime
            markerTime.text = DateTimeHelper.convertInLocalTime(time!!, "HH:mm")
            // The journey flag decides the icon: journey and idle shows the pause icon, and
            // journey without idle shows the road icon. When there is no journey, the parked icon
            // is shown whatever the idle flag is.
            if (vehicle.isIdleStatus && vehicle.isJourneyStatus) {
                markerIcon.setImageResource(R.drawable.ic_pause)
            } else if (vehicle.isJourneyStatus && !vehicle.isIdleStatus){
                markerIcon.setImageResource(R.drawable.ic_road)
            }else if ( (!vehicle.isIdleStatus && !vehicle.isJourneyStatus)||(!vehicle.isJourneyStatus && vehicle.isIdleStatus)) {
                markerIcon.setImageResource(R.drawable.ic_parked)
            }else{
                markerIcon.setImageResource(R.drawable.ic_parked)
            }

        }

        return customInfoView
    }

    override fun getInfoContents(marker: Marker): View? {
        // No custom contents; the whole window comes from getInfoWindow(Marker)
        return null
    }
}
