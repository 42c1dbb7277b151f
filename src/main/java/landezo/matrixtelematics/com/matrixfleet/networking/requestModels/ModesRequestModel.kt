/*
 * Sends a reassignable list of service IDs for a modes request, which Gson writes under the
 * ServiceIds key.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ModesRequestModel(
    @SerializedName("ServiceIds")
    var serviceIds: List<Int>
    ): NewDefaultRequestModel() {
    override fun addToJSONObject(jsonObject: JSONObject) {
    }

    override fun describeModel() {
    }
}
