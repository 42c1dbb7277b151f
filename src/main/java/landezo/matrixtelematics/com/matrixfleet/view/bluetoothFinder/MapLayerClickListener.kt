/*
 * Applies the normal map type to the fragment and shows that choice in the popup. Whatever view is
 * clicked, it calls the fragment's updateMapType with MAP_TYPE_NORMAL, highlights the default
 * option, greys the other two and dismisses the popup.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import landezo.matrixtelematics.com.matrixfleet.R

class PopupMapTypeListener(
    private val fragment: BluetoothFinderFragment,
    private val txtDefault: TextView,
    private val txtSatellite: TextView,
    private val txtTerrain: TextView,
    private val popupWindow: PopupWindow
) : View.OnClickListener {

  override fun onClick(v: View) {
    fragment.updateMapType(GoogleMap.MAP_TYPE_NORMAL)
    // Each colour lookup needs the fragment's activity, so a click after the fragment has detached
    // throws here.
    txtDefault.setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.colorAccent))
    txtSatellite.setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.colorDarkGrey))
    txtTerrain.setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.colorDarkGrey))
    popupWindow.dismiss()
  }
}
