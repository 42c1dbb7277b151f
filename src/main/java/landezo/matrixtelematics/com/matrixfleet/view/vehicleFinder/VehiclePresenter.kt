/*
 * Feeds raw USB bytes or a built-in sample dump into a decoder, and relays the decoder's results
 * and errors to the view model through callbacks registered at construction.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleFinder

import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder.UsbDecoder
import landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder.UsbDecoderImpl
import landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder.UsbResult

/**
 * Handles all of the USB Decoding and returns the information to the VehicleViewModel
 */
class VehiclePresenter : BasePresenter() {
    private val usbDecoder: UsbDecoder = UsbDecoderImpl()
    /**
     * Must be assigned before any decode produces a result or error, otherwise the callbacks throw
     * on this uninitialised property.
     */
    lateinit var viewModel: VehicleViewModel

    init {
        usbDecoder.initialise(::sendUsbResult, ::usbError)
    }

    private fun sendUsbResult(usbResult: UsbResult) {
        viewModel.sendUsbResult(usbResult)
    }

    private fun usbError(resId: Int, message: String) {
        // The resource id travels with the message so the view can choose a localised text.
        viewModel.setError(ErrorInfo(message, resourceId = resId))
    }

    fun decode(byteArray: ByteArray) {
        usbDecoder.decodeByteArray(byteArray)
    }

    fun decodeSampleDump() {
        usbDecoder.decodeSampleDump()
    }
}
