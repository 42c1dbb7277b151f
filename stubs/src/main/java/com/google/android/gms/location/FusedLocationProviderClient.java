// Stand-in for Play services' FusedLocationProviderClient: polls Android's LocationManager (GPS, then network) at the request's interval.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderClient {
    /** Active requests, shared by all clients of the process as in Play services; keyed by callback. */
    private static final Map<LocationCallback, Updates> ACTIVE = new ConcurrentHashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        locationManager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
    }

    /** Latest known location (GPS first, then network), or a null result when there is none. */
    public Task<Location> getLastLocation() {
        // Completes at once, unlike Play services, whose task completes later.
        return Tasks.forResult(readLocation());
    }

    /** Delivers to callback on looper now and then every request interval, until removed; a second request with the same callback replaces the first. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) looper = Looper.myLooper();
        if (looper == null) throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        Updates updates = new Updates(request, callback, new Handler(looper));
        Updates old = ACTIVE.put(callback, updates);
        if (old != null) old.stop();
        updates.handler.post(updates);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Updates old = ACTIVE.remove(callback);
        if (old != null) old.stop();
        return Tasks.forResult(null);
    }

    private Location readLocation() {
        if (locationManager == null) return null;
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private final class Updates implements Runnable {
        final LocationRequest request;
        final LocationCallback callback;
        final Handler handler;
        volatile boolean running = true;
        Boolean lastAvailable;

        Updates(LocationRequest request, LocationCallback callback, Handler handler) {
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }

        void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override public void run() {
            if (!running) return;
            Location location = readLocation();
            boolean available = location != null;
            if (lastAvailable == null || lastAvailable != available) {
                lastAvailable = available;
                callback.onLocationAvailability(new LocationAvailability(available));
            }
            if (running && location != null) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            // Re-sends the last known fix every interval, ignoring priority and fastest interval,
            // unlike Play services, which delivers fresh fixes paced by both.
            if (running) handler.postDelayed(this, Math.max(request.getInterval(), 1L));
        }
    }
}
