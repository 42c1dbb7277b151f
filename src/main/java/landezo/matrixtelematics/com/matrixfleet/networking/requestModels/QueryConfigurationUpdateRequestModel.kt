package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The pending configuration update of one vehicle; the id also goes in the URL path.
 */
class QueryConfigurationUpdateRequestModel : NewDefaultRequestModel() {
    /**
     * Defaults to 0, and Gson still writes that 0 into the body when it is never set.
     */
    @SerializedName("ServiceID")
    var serviceId: Int = 0

    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
