// Stand-in for Google Maps' Marker: a marker on a map, holding its options' values and later changes.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private LatLng position;
    private final float alpha;
    private BitmapDescriptor icon;
    private Object tag;
    private float rotation;
    private boolean flat;
    private float anchorU = 0.5f, anchorV = 1f;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, which remove() leaves. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.alpha = options.alpha;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }

    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }

    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void remove() { owner.remove(this); }

    @Override public String toString() { return "Marker{position=" + position + ", alpha=" + alpha + ", anchor=" + anchorU + "," + anchorV + "}"; }
}
