/*
 * Row-click callback reporting the tapped FavouriteVehicle together with its position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;

public interface OnFavouriteClickListener {
    void onItemClick(FavouriteVehicle clickedItem, int position);
}
