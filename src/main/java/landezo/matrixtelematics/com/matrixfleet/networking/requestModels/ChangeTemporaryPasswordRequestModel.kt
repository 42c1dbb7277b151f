/*
 * Carries the credentials for swapping a temporary password for a new one; Gson writes each
 * property under its @SerializedName key, such as NewPassword for newPassword.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class ChangeTemporaryPasswordRequestModel(
    @SerializedName("AppId")
    val appId: String,
    @SerializedName("Username")
    val username: String,
    @SerializedName("NewPassword")
    val newPassword: String,
    @SerializedName("TemporaryPassword")
    val tempPassword: String
): NewDefaultRequestModel() {
    override fun addToJSONObject(jsonObject: JSONObject?) {
    }

    override fun describeModel() {
    }
}
