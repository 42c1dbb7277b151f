// Stand-in for Google Maps' Circle: a circle on a map, holding its options' values.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        if (options.center == null) throw new NullPointerException("center must not be null.");
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
    }

    @Override public String toString() {
        return "Circle{center=" + center + ", radius=" + radius + ", fill=" + Integer.toHexString(fillColor) + ", stroke=" + Integer.toHexString(strokeColor) + "}";
    }
}
