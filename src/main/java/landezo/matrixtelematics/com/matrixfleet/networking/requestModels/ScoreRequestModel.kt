/*
 * Score query built with the no-argument constructor and then filled in by setting its properties;
 * Gson writes each one under its SerializedName key.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ScoreRequestModel(): NewDefaultRequestModel() {
    @SerializedName("GroupID")
    var groupId: Int = 0
    @SerializedName("ScorePeriod")
    var scorePeriod: Int = 0
    @SerializedName("ScoreType")
    var scoreType: Int = 0
    /**
     * Starts as null rather than an empty list, so it holds no IDs until a caller assigns one.
     */
    @SerializedName("ServiceIDs")
    var serviceIds: List<Int>? = null
    @SerializedName("StartDate")
    var startDate: String = ""
    @SerializedName("EndDate")
    var endDate: String = ""

    // A plain method that happens to share the class name; it does nothing
    fun ScoreRequestModel() {
    }

    override fun addToJSONObject(jsonObject: JSONObject) {

    }

    override fun describeModel() {
    }
}
