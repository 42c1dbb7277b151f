/*
 * Sets the given map type on the map once it is ready; the value passes straight through.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class UpdateMapTypeCallback(private val mapType: Int) : OnMapReadyCallback {
  override fun onMapReady(map: GoogleMap) {
    map.mapType = mapType
  }
}
