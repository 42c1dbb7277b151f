/*
 * Pairs a configuration ID with a service ID for an update request; both stay 0 until set, and
 * Gson writes them as ConfigurationID and ServiceID.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class UpdateConfigurationRequestModel(): NewDefaultRequestModel() {
    @SerializedName("ConfigurationID")
    var configId: Int = 0
    @SerializedName("ServiceID")
    var serviceId: Int = 0

    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
