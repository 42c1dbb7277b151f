/*
 * Mutable holder for decoded identifier, coordinates and distance, all defaulting to zero.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder

class UsbResult(
    var imei: Long = 0L,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var distance: Double = 0.0
)
