/*
 * Static helpers for parsing timestamps, checking connectivity, starting the group-list screen,
 * trimming decimals and converting miles to kilometres. None keeps state, so each call stands
 * alone.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import landezo.matrixtelematics.com.matrixfleet.ui.activities.GroupListActivity;

public class Utils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Parses the text as "yyyy-MM-dd'T'HH:mm:ss" with the default locale and returns null when it
     * does not match. No time zone is set on the formatter, so the text is read in the device's
     * default zone, and trailing text after the seconds, such as fractional seconds, is ignored by
     * parse. A new formatter is built per call because SimpleDateFormat is not thread-safe.
     */
    public static Date fromISO8601UTC(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void navigateToGroupListActivity(Activity currentActivity, String vehicleListSelectorKey){
        Bundle b = new Bundle();
        b.putString("VehicleListSelectorNavigationsKey", vehicleListSelectorKey);
        // The caller's class name is taken from the component of the intent that started the
        // caller.
        String currentActivityClassName = currentActivity.getIntent().getComponent().getClassName();
        b.putString("activityCallerKey", currentActivityClassName);
        Intent i = new Intent(currentActivity, GroupListActivity.class);
        // Both keys travel nested in one Bundle under the "ReportDateRange" extra, so the
        // receiving screen must unpack that bundle first.
        i.putExtra("ReportDateRange", b);
        currentActivity.startActivity(i);
    }

    /**
     * Checks for network connectivity.
     */
    public static boolean networkConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true while a connection is still being set up, and false when there is no active
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static String removeDecimal(double d) {
        // Cuts at the decimal point instead of rounding, so 12.7 gives "12" and -3.9 gives "-3".
        String[] dee = String.valueOf(d).split("\\.");
        return dee[0];
    }

    /**
     * Multiplies by kilometres per mile, so 10 gives 16.09344.
     */
    public static double convertMilesToKilometres(double mph){
        return mph * 1.609344;
    }

    /**
     * Maps a road speed limit in mph to a kph value by fixed lookup, not by arithmetic, and
     * returns -1 for any speed in neither table. For example, 70 matches the first table and gives
     * 110, while 69 misses it and falls to the second table, also giving 110; 33 matches neither
     * and gives -1.
     */
    public static double roadSpeedFromMilesPerHourToKilometersPerHour(int mph){
        int kph = -1;

        switch (mph) {
            case 70:
                kph = 110;
                break;
            case 60:
                kph = 90;
                break;
            case 50:
                kph = 80;
                break;
            case 40:
                kph = 70;
                break;
            case 30:
                kph = 50;
                break;
            case 20:
                kph = 30;
                break;
            default:
                kph = -1;
                break;
        }

        // The second table is only consulted when the first had no match; the two case sets share
        // no values, so checking order does not change any result.
        if(kph == -1) {
            switch (mph) {
                case 112:
                    kph = 180;
                    break;
                case 100:
                    kph = 160;
                    break;
                case 90:
                    kph = 145;
                    break;
                case 87:
                    kph = 140;
                    break;
                case 81:
                    kph = 130;
                    break;
                case 80:
                    kph = 128;
                    break;
                case 75:
                    kph = 120;
                    break;
                case 69:
                    kph = 110;
                    break;
                case 65:
                    kph = 105;
                    break;
                case 63:
                    kph = 100;
                    break;
                case 59:
                    kph = 95;
                    break;
                case 56:
                    kph = 90;
                    break;
                case 55:
                    kph = 88;
                    break;
                case 53:
                    kph = 84;
                    break;
                case 47:
                    kph = 75;
                    break;
                case 45:
                    kph = 72;
                    break;
                case 44:
                    kph = 70;
                    break;
                case 41:
                    kph = 65;
                    break;
                case 38:
                    kph = 60;
                    break;
                case 35:
                    kph = 55;
                    break;
                case 32:
                    kph = 50;
                    break;
                case 28:
                    kph = 45;
                    break;
                case 25:
                    kph = 40;
                    break;
                case 22:
                    kph = 35;
                    break;
                case 19:
                    kph = 30;
                    break;
                case 16:
                    kph = 19;
                    break;
                case 15:
                    kph = 24;
                    break;
                case 13:
                    kph = 20;
                    break;
                case 10:
                    kph = 15;
                    break;
                case 7:
                    kph = 10;
                    break;
                case 5:
                    kph = 8;
                    break;
                default:
                    kph = -1;
                    break;
            }

        }

        return kph;
    }


}
