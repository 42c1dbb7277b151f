/*
 * Turns text read from a USB device into a UsbResult that carries an identifier, coordinates and a
 * signal-based distance. decodeByteArray, or decodeSampleDump with a fixed dump, decodes each
 * chunk and takes an RSSI value if one is present. It then collects hex-dump rows in fullStr
 * across calls until the row labelled 0x0030 is present. process cuts the labelled rows apart,
 * turns hex pairs into characters with mapFromAscii, converts degrees-minutes text to signed
 * decimal degrees and passes the result to the callback set by initialise. initialise must run
 * first, because before it results and errors are dropped.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.usbDecoder

import android.util.Log
import landezo.matrixtelematics.com.matrixfleet.R
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.sqrt

class UsbDecoderImpl : UsbDecoder {

    companion object {
        const val TAG = "UsbDecoder"
    }

    /**
     * Both callbacks stay null until initialise runs, and every call goes through ?. so nothing is
     * reported before that.
     */
    private var onError: ((Int, String) -> Unit)? = null
    private var onUsbResult: ((UsbResult) -> Unit)? = null
    /**
     * Holds the dump collected so far and is shared by both decode entry points. A chunk
     * containing 0x0000 replaces it, and a chunk containing only 0x0030 is appended to it.
     */
    private var fullStr = ""


    override fun initialise(usbResult: (UsbResult) -> Unit, onError: (Int, String) -> Unit) {
        this.onError = onError
        this.onUsbResult = usbResult
    }

    override fun decodeSampleDump() {
        try {
            // The fixed dump row is sent through onError before decoding starts, so the caller
            // gets an error callback even when the decode succeeds.
            onError?.invoke(
                R.string.error_reading_from_finder,
                "0x0030 33 35 31 35 36 31 31 31 31 30 30 30 30 37 37 01 06 00 D5 60 DF 16 CA 35 33 33 39 2E 36 38 35 38 4E 30 30 32 33 37 2E 30 37 32 31 57 30 33 32 A5 A5 A5 A5"
            )
            var str = "0x0000 ::   33 35 31 35 36 31 31 31 31 30 30 30 30 37 37 01\n" +
                    "0 -- 0x0010 ::  06 00 D5 60 DF 16 CA 35 33 33 39 2E 36 38 35 38\n" +
                    "0 -- 0x0020 ::  4E 30 30 32 33 37 2E 30 37 32 31 57 30 33 32 A5\n" +
                    "0 -- 0x0030 ::  A5 A5 A5"
            // The round trip through UTF-8 leaves this ASCII text unchanged and matches the byte
            // decoding in decodeByteArray.
            str = str.toByteArray().decodeToString()
            android.util.Log.d("pxx", "?: " + "0x0000 ::   33 35 31 35 36 31 31 31 31 30 30 30 30 37 37 01\n" +
                    "0 -- 0x0010 ::  06 00 D5 60 DF 16 CA 35 33 33 39 2E 36 38 35 38\n" +
                    "0 -- 0x0020 ::  4E 30 30 32 33 37 2E 30 37 32 31 57 30 33 32 A5\n" +
                    "0 -- 0x0030 ::  A5 A5 A5")
            var calculatedDistance = 0.0
            // The sample has no RSSI: text, so distance stays 0.0. Because the sample contains
            // 0x0000, it replaces fullStr and is processed at once.
            if (str.contains("RSSI:") && str.contains("SNR:")) {
                val rssi = str.indexOf("RSSI:")
                val snr = str.indexOf("SNR:")
                val output = str.substring(rssi, snr).replace("RSSI:", "")
                calculatedDistance = calculateDistance(output.trim().toInt())
            }
            if (str.contains("0x0000")) {
                fullStr = str
            } else if (str.contains("0x0030")) {
                fullStr += str
            }
            if (fullStr.contains("0x0030")) {
                android.util.Log.d("pxx", "process")
                process(fullStr, calculatedDistance)
            } else {
                android.util.Log.d("pxx", "unexpected output")
                Log.d(TAG, "unexpected output - skipping")
            }
        } catch (e: Exception) {
            android.util.Log.d("pxx", "crash")
            Log.d(TAG, "Exception ${e.localizedMessage}")
            onError?.invoke(R.string.error_reading_from_finder, "")
        }

    }

    /**
     * Computes (0.34558 / 4) * PI * sqrt(|rssi| / 23.71), so the sign of rssi is ignored. For rssi
     * -95: 95 / 23.71 ≈ 4.007, its square root ≈ 2.002, 0.0864 * PI ≈ 0.2714, and the result ≈
     * 0.543.
     */
    private fun calculateDistance(rssi: Int): Double {
        val me = 0.34558
        val qavgrssi = 23.71

        return me / 4 * PI * sqrt(abs(rssi) / qavgrssi)
    }

    override fun decodeByteArray(byteArray: ByteArray) {
        try {
            // Chunks longer than 285 bytes are dropped without any callback.
            if (byteArray.size > 285) return
            val bite = byteArray.decodeToString()
            var calculatedDistance = 0.0
            // The RSSI value is the trimmed text between RSSI: and SNR:. It must be an integer and
            // RSSI: must come before SNR:, otherwise substring or toInt throws and the catch
            // reports the raw chunk.
            if (bite.contains("RSSI:") && bite.contains("SNR:")) {
                val rssi = bite.indexOf("RSSI:")
                val snr = bite.indexOf("SNR:")
                val output = bite.substring(rssi, snr).replace("RSSI:", "")
                calculatedDistance = calculateDistance(output.trim().toInt())
            }
            // A chunk with 0x0000 starts a new dump, a chunk with only 0x0030 is appended, and any
            // other chunk leaves fullStr as it is.
            if (bite.contains("0x0000")) {
                fullStr = bite
            } else if (bite.contains("0x0030")) {
                fullStr += bite
            }
            if (fullStr.contains("0x0030")) {
                process(fullStr, calculatedDistance)
            } else {
                Log.d(TAG, "unexpected output - skipping")
            }
        } catch (e: Exception) {
            // Sends the decoded chunk text as the error detail. An empty detail is sent only if
            // decoding it again fails.
            try {
                val str = byteArray.decodeToString()
                onError?.invoke(R.string.error_reading_from_finder, str)
            } catch (e: Exception) {
                Log.d(TAG, "Exception ${e.localizedMessage}")
                onError?.invoke(R.string.error_reading_from_finder, "")
            }
        }
    }

    /**
     * Expects rows labelled 0x0000 ::, 0 -- 0x0010 ::, 0 -- 0x0020 :: and 0 -- 0x0030 ::, each
     * holding 16 bytes written as spaced hex pairs, and always delivers one result.
     */
    private fun process(string: String, distance: Double) {
        val result = UsbResult()
        result.distance = distance
        // indexOf returns -1 when a label is missing, so the first start becomes 8 and the others
        // 15. If the end is -1 or before the start, substring throws.
        val substring1 = string.indexOf("0x0000 ::") + 9
        val substring2 = string.indexOf("0 -- 0x0010 ::  ")
        val split1 = string.substring(substring1, substring2)

        val substring3 = string.indexOf("0 -- 0x0010 ::  ") + 16
        val substring4 = string.indexOf("0 -- 0x0020 ::  ")
        val split2 = string.substring(substring3, substring4)

        val substring5 = string.indexOf("0 -- 0x0020 ::  ") + 16
        val substring6 = string.indexOf("0 -- 0x0030 ::  ")
        val split3 = string.substring(substring5, substring6)

        // The last row is only logged, and its bytes feed no field.
        val split4 = string.substringAfter("0 -- 0x0030 ::  ")

        Log.d(TAG, "SPLIT1 $split1")
        Log.d(TAG, "SPLIT2 $split2")
        Log.d(TAG, "SPLIT3 $split3")
        Log.d(TAG, "SPLIT4 $split4")

        // Removing the spaces leaves a complete row as 32 hex digits, which is the length each
        // block below checks before slicing.
        val data0AsByteStr = split1.replace(" ", "").trim()
        val data1AsByteStr = split2.replace(" ", "").trim()
        val data2AsByteStr = split3.replace(" ", "").trim()

        var lat: Double
        var lng: Double
        var gprs: String
        var gsm: String


        //data0AsByteStr = ASCII
        if (data0AsByteStr.length == 32) {
            // The first 15 bytes, decoded as characters, become imei only when every character is
            // a digit; otherwise imei stays 0.
            val imeiStr = data0AsByteStr.substring(0, 30)
            val imeiFromAscii = mapFromAscii(imeiStr)
            if (imeiFromAscii.matches("[0-9]+".toRegex())) {
                result.imei = imeiFromAscii.toLong()
            }
            val mcc = data0AsByteStr.substring(30)
            mapFromAscii(mcc)
        }
        //data1AsByteStr = BINARY
        var data2Plain = ""
        // In row 0x0010, digits 14 to 32 (9 bytes) decode to the latitude text used in the next
        // block. If this row is short, data2Plain stays empty and latitude is skipped.
        if (data1AsByteStr.length == 32) {
            val speedStr = data1AsByteStr.substring(0, 2)
            gprs = data1AsByteStr.substring(2, 6)
            gsm = data1AsByteStr.substring(6, 14)
            val data2Encoded = data1AsByteStr.substring(14)
            data2Plain = mapFromAscii(data2Encoded)
        }

        //data2AsByteStr = ASCII
        if (data2AsByteStr.length == 32) {
            // In row 0x0020, byte 0 is the latitude hemisphere character, bytes 1 to 10 are the
            // longitude text and byte 11 is its hemisphere.
            val latitudeStr = data2AsByteStr.substring(0, 2)

            val latitudeDirection = mapFromAscii(latitudeStr)
            if (data2Plain.matches("[0-9.]+".toRegex())) {
                if (latitudeDirection.matches("^[N{1}|S{1}]$".toRegex())) {
                    lat = convertLatDegreesToDecimal(data2Plain, latitudeDirection)
                    result.lat = lat
                }
            }

            val longitudeStr = data2AsByteStr.substring(2, 22)

            val longitudeDirectionStr = data2AsByteStr.substring(22,24)
            val longitudeDirection = mapFromAscii(longitudeDirectionStr)
            val longitude = mapFromAscii(longitudeStr)
            if (longitude.matches("[0-9.]+".toRegex())) {
                if (longitudeDirection.matches("^[E{1}|W{1}]$".toRegex())) {
                    lng = convertLonDegreesToDecimal(longitude, longitudeDirection)
                    result.lng = lng
                }
            }
            // A fix with only one coordinate decoded is dropped, so lat and lng are either both
            // set or both 0.0.
            if (result.lat == 0.0 || result.lng == 0.0) {
                result.lng = 0.0
                result.lat = 0.0
            }
            val velocityStr = data2AsByteStr.substring(20,26)
        }
        // The result is delivered even when no row had 32 digits, in which case it carries only
        // the distance.
        onUsbResult?.invoke(result)

    }


    // Decodes a string of hex digit pairs into the characters they encode
    private fun mapFromAscii(asciiString: String): String {
        var buffer = ""
        var counter = 0
        for (c in asciiString) {
            // Only even indexes start a pair, so each pair is read once. For example, "4142" gives
            // 0x41 and 0x42, which is "AB". A character that is not a hex digit throws
            // NumberFormatException, which the decode entry points catch.
            if (counter % 2 == 0 && counter < asciiString.length) {
                val orig = c.toString() + asciiString[counter + 1].toString()
                val hexNum = orig.toInt(16)
                buffer += hexNum.toChar()
            }
            counter++
        }
        return buffer
    }


    private fun convertLatDegreesToDecimal(degreesMinuets: String, northSouth: String): Double {
        var latitude = 0.0
        var nsMultiplier = 1
        // The first two characters are whole degrees and the rest are minutes: "4807.038" gives 48
        // + 7.038 / 60 ≈ 48.1173. Input of two characters or fewer returns 0.0.
        if (degreesMinuets.length > 2) {
            val degrees: String = degreesMinuets.substring(0, 2)
            val minuets: String = degreesMinuets.substring(2)
            latitude = degrees.toInt() + minuets.toDouble() / 60
            // Any hemisphere other than N, including S, makes the value negative. absoluteValue
            // ensures the sign comes only from the hemisphere.
            if (northSouth != "N") {
                nsMultiplier = -1
            }
            latitude = latitude.absoluteValue * nsMultiplier
        }
        return latitude

    }


    private fun convertLonDegreesToDecimal(degreesMinuets: String, eastWest: String): Double {
        var longitude = 0.0
        var ewMultiplier = 1
        // Longitude uses three degree digits: "01131.000" gives 11 + 31.000 / 60 ≈ 11.5167,
        // negated for any direction except E. Input of three characters or fewer returns 0.0.
        if (degreesMinuets.length > 3) {
            val degrees: String = degreesMinuets.substring(0, 3)
            val minuets: String = degreesMinuets.substring(3)
            longitude = degrees.toInt() + minuets.toDouble() / 60
            if (eastWest != "E") ewMultiplier = -1
            longitude = longitude.absoluteValue * ewMultiplier
        }
        return longitude
    }

}
