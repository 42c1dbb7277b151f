/*
 * Request model with no fields; both hooks do nothing, so its default body is an empty JSON
 * object.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileUserInformationRequestModel extends NewDefaultRequestModel {
    @Override
    public void addToJSONObject(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public void describeModel() {

    }
}
