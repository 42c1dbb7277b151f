/*
 * Loads a drawable by resource name, scales it to width by height and returns a copy rotated by
 * angle degrees. The result is sized to the rotated bounds, so a 100 by 100 image turned 45
 * degrees comes back about 141 pixels square.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageHelper {

    public Bitmap  customMapIcon (Activity context, String bearingResource, int width, int height, double angle) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(bearingResource, "drawable", context.getPackageName()));
        Bitmap scaledImage = Bitmap.createScaledBitmap(imageBitmap, width, height, false);
        Matrix rotationMatrix = new Matrix();

        rotationMatrix.postRotate((float)angle);
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, true);
        return Bitmap.createBitmap(scaledImage, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), rotationMatrix, true);
    }

}
