/*
 * Places the vehicle pin at a given position and can centre the camera on it. All marker work
 * waits for the map to finish loading. The fragment holds the single vehicle marker between calls,
 * so the first call creates it and later calls only move it. When canFocus is true, the current
 * vehicle is attached to the marker and the camera jumps to the pin.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import android.graphics.Bitmap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.LiveLocationInfoWindowAdapter2
import landezo.matrixtelematics.com.matrixfleet.helper.imageHelper.ImageHelper

class UpdateMapCallback(
    private val mapView: MapView,
    private val fragment: BluetoothFinderFragment,
    private val lat: Double,
    private val lng: Double,
    private val canFocus: Boolean
) : OnMapReadyCallback {

  override fun onMapReady(googleMap: GoogleMap) {
    googleMap.uiSettings.isMapToolbarEnabled = true
    // Setting this replaces any load callback an earlier call registered, so only the newest
    // position is applied once loading ends.
    googleMap.setOnMapLoadedCallback {
      // The normal map type is forced only when the first marker is created, so a type the user
      // picks later survives position updates.
      if (fragment.marker != null) {
        fragment.marker!!.position = LatLng(lat, lng)
      } else {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        fragment.marker = googleMap.addMarker(MarkerOptions().position(LatLng(lat, lng))).apply {
          icon = BitmapDescriptorFactory.fromBitmap(
              Bitmap.createScaledBitmap(
                  ImageHelper.getDrawableAsBitmap(R.drawable.ic_pin_green, mapView.context, true),
                  100, 100, true
              )
          )
        }
      }
      // With no vehicle, the camera still moves but no info window adapter is set.
      if (canFocus) {
        if (fragment.vehicle != null) {
          fragment.marker?.tag = fragment.vehicle
          googleMap.setInfoWindowAdapter(LiveLocationInfoWindowAdapter2(fragment.activity!!, 0))
        }
        val builder = LatLngBounds.Builder().apply {
          include(LatLng(lat, lng))
        }
        // Jumps without animation to zoom 15, centred on the pin.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15F))
      }
    }
  }
}
