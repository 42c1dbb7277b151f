/*
 * Carries one Recovering flag for a vehicle update; it stays false until the caller sets it.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class UpdateVehicleRequestModel(): NewDefaultRequestModel() {
    @SerializedName("Recovering")
    var recovering: Boolean = false

    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
