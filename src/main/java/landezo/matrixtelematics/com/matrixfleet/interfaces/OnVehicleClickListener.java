/*
 * Click callback delivering the tapped Vehicle only, without any list position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;

public interface OnVehicleClickListener {
    public void onItemClick(Vehicle item);
}
