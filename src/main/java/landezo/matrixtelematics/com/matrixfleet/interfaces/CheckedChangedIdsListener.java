/*
 * Callback passing a list of integer ids, named as favourite vehicle ids, when a checked state
 * changes.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import java.util.ArrayList;

public interface CheckedChangedIdsListener {
    void onCheckedChanged(ArrayList<Integer> favouriteVehicleIdList);
}
