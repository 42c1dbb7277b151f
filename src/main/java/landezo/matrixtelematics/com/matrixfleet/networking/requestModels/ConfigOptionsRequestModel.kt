package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The configuration options of one device type; the type also goes in the URL path.
 */
class ConfigOptionsRequestModel : NewDefaultRequestModel() {
    /**
     * Defaults to 0 when not set.
     */
    @SerializedName("DeviceType")
    var deviceType: Int = 0

    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
