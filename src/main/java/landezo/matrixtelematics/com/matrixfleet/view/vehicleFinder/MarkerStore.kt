package landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder

import com.google.android.gms.maps.model.Marker

/**
 * This class stores references to the different markers that are added to the map in the Find[Vehicle] view
 * This allows the markers to be removed and replaced when necessary
 */
class MarkerStore(
    var userMarker: Marker? = null,
    var adjacentMarker: Marker? = null,
    var lastLocationMarker: Marker? = null)
