package landezo.matrixtelematics.com.matrixfleet.model

/**
 * A vehicle with its current and pending mode.
 */
data class VehicleWithMode(val vehicle: Vehicle, val mode: Mode)
