package landezo.matrixtelematics.com.matrixfleet.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/*  Used to support loading the vehicle marker image using Picasso and then updating the marker
 *  once the bitmap image has been loaded using the onBitmapLoaded method.
 */

public class PicassoMarker implements Target {
    /**
     * Picasso keeps weak references to its targets, so whoever calls into Picasso must also hold
     * this object, or the icon update may never come.
     */
    private Marker mMarker;

    public PicassoMarker(Marker marker) {
        mMarker = marker;
    }

    /**
     * Equality and hash follow the marker, so two targets for the same marker count as one.
     */
    @Override
    public int hashCode() {
        return mMarker.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PicassoMarker) {
            Marker marker = ((PicassoMarker) o).mMarker;
            return mMarker.equals(marker);
        } else {
            return false;
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Required by Picasso Target Interface
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Load bitmap into marker
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false)));
        } catch (Exception e) {
            Log.e("PicassoMarker", "Exception when calling setIcon on marker");
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Required by Picasso Target Interface
    }
}
