// Stand-in for Google Maps' MapView: a FrameLayout that hands out its GoogleMap once created.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;
    private boolean resumed;

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Creates the map; callbacks asked for before this are delivered now. */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap();
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
    }

    /**
     * onStart and onStop do nothing in this stub, whereas the real MapView forwards them to the
     * map's own lifecycle.
     */
    public void onStart() { }

    public void onResume() { resumed = true; }

    public void onPause() { resumed = false; }

    public void onStop() { }

    /** Drops onMapReady callbacks that are not delivered yet. */
    public void onDestroy() {
        pending.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** onMapReady is posted on the main looper, or held until onCreate has made the map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) pending.add(callback); else post(callback);
    }

    private void post(OnMapReadyCallback callback) {
        GoogleMap m = map;
        mainHandler.post(() -> callback.onMapReady(m));
    }
}
