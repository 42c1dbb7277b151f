/*
 * Closed set of vehicle row kinds, so a `when` over them needs no else branch; each kind wraps the
 * vehicle data it shows.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list

import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode

sealed class VehicleListItem {
    /**
     * isChecked is mutable and starts false, so the row's selection state lives on the item
     * itself.
     */
    class ModeListItem(var vehicleWithMode: VehicleWithMode, var isChecked: Boolean = false) :
        VehicleListItem()
    class ConfigListItem(var vehicle: Vehicle) : VehicleListItem()
    class RecoveryListItem(var vehicle: Vehicle) : VehicleListItem()
}
