/*
 * Draws the user's position on the map once it is ready, using the fragment's last latitude,
 * longitude and bearing. The fragment holds the single user marker between calls, so the first
 * call creates it and later calls move it instead of adding more.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.helper.imageHelper.ImageHelper

class UpdateUserMarkerCallback(
    private val mapView: MapView,
    private val fragment: BluetoothFinderFragment
) : OnMapReadyCallback {
  override fun onMapReady(map: GoogleMap) {
    // An existing marker is moved and turned to the bearing. A newly created one keeps its default
    // rotation until the next call.
    fragment.userMarker?.let {
      it.position = LatLng(fragment.lastLocationLat, fragment.lastLocationLng)
      it.rotation = fragment.bearing
    }
        ?: run {
          fragment.userMarker = map.addMarker(
              MarkerOptions().position(
                  LatLng(
                      fragment.lastLocationLat,
                      fragment.lastLocationLng
                  )
              )
          )
              .apply {
                // The blue navigation drawable becomes a 100 by 100 pixel bitmap, filtered while
                // scaling, and is used as the marker icon.
                icon = BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        ImageHelper.getDrawableAsBitmap(
                            R.drawable.ic_navigation_marker_blue,
                            mapView.context,
                            true
                        ),
                        100, 100, true
                    )
                )
              }
        }
  }
}
