/*
 * Pairs a mode number with the service IDs it applies to; Gson writes them as MagtrackMode and
 * ServiceIds, and both stay reassignable.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ModesUpdateRequestModel(
    @SerializedName("MagtrackMode") var mode: Int,
    @SerializedName("ServiceIds") var ids: List<Int>):NewDefaultRequestModel() {

    override fun addToJSONObject(jsonObject: JSONObject) {
    }

    override fun describeModel() {
    }
}
