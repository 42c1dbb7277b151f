/*
 * Holds a service ID plus start and end date strings for an Mdt request, written by Gson under the
 * same keys as the diagnostic report model.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class MdtRequestModel(
    @SerializedName("serviceID")
    val serviceId: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("endDate")
    val endDate: String
): NewDefaultRequestModel() {

    override fun addToJSONObject(jsonObject: JSONObject?) {}
    override fun describeModel() {}
}
