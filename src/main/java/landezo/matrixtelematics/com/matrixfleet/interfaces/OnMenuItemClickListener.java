/*
 * Menu click callback; passes the selected FleetMenuItem with no position argument.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.FleetMenuItem;

public interface OnMenuItemClickListener {
    void onItemClick(FleetMenuItem selectedItem);
}
