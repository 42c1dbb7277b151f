/*
 * Contract for decoding USB reads, delivering results and errors through callbacks set by
 * initialise.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder

interface UsbDecoder {

    fun initialise(usbResult: (UsbResult) -> Unit, onError: (Int, String) -> Unit)
    fun decodeByteArray(byteArray: ByteArray)
    fun decodeSampleDump()

}
