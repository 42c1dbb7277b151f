// Stand-in for Play services' LocationAvailability: whether locations can currently be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) { this.available = available; }

    public boolean isLocationAvailable() { return available; }

    @Override public String toString() { return "LocationAvailability[isLocationAvailable: " + available + "]"; }
}
