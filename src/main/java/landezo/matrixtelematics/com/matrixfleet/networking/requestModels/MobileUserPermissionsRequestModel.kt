/*
 * Permissions request with no properties of its own; its addToJSONObject override carries
 * @Throws(JSONException) so Java callers see the checked exception.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels

import org.json.JSONException
import org.json.JSONObject

class MobileUserPermissionsRequestModel(): NewDefaultRequestModel() {
    @Throws(JSONException::class)
    override fun addToJSONObject(jsonObject: JSONObject) {
    }

    override fun describeModel() {
    }
}
