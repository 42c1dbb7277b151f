// Stand-in for Google Maps' MarkerOptions: fluent holder of a new marker's settings.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    float alpha = 1f;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
