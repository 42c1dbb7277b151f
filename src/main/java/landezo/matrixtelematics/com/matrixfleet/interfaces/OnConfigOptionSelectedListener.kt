/*
 * Notifies that a configuration option was chosen, passing the item and its list position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem

interface OnConfigOptionSelectedListener {
    fun onItemSelected(config: ConfigOptionsListItem, position: Int)
}
