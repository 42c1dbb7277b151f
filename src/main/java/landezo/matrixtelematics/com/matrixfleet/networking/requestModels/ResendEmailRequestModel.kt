/*
 * Identifies the app and user for a resend-email request; as a data class it compares, hashes and
 * prints by appId and userName.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class ResendEmailRequestModel(
    @SerializedName("AppId")
    val appId: String,
    @SerializedName("Username")
    val userName: String
): NewDefaultRequestModel() {
    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
