package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The telemetry of one vehicle between two dates (same body as DiagnosticReportRequestModel).
 */
class TelemetryRequestModel : NewDefaultRequestModel() {
    /**
     * Keys here start lower-case, unlike the other models, and must stay so.
     */
    @SerializedName("serviceID")
    var serviceId: Int = 0
    /**
     * Empty by default, so an unset date is sent as an empty string rather than left out.
     */
    @SerializedName("startDate")
    var startDate: String = ""
    @SerializedName("endDate")
    var endDate: String = ""

    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
