/*
 * Click callback for the vehicle configuration list, passing the tapped CustomVehicleListItem and
 * its list position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.CustomVehicleListItem

interface OnVehicleConfigClickListener {
    fun onItemClick(
            vehicle: CustomVehicleListItem,
            position: Int
    )
}
