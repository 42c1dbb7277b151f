/*
 * Reports a likely rooted device from either of two signs: a build tagged with test keys, or any
 * listed su binary or Superuser app present on disk. It returns true at the first sign found.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the phone looks rooted, for the DeviceInformation header.
 */
public class RootUtil {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
