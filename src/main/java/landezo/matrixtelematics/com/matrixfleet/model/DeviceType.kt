/*
 * Pairs a nullable name with an integer value, which Gson reads from the Name and Value keys.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

open class DeviceType(
    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("Value")
    var value : Int = 0
)
