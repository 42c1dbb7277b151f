/*
 * Holds a service ID and start and end dates, kept as strings, for a diagnostic report request;
 * Gson writes them as serviceID, startDate and endDate.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class DiagnosticReportRequestModel(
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
