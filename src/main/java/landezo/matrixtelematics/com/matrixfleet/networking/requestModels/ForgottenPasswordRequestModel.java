/*
 * Two-field body for the forgotten-password request. Gson writes appId and email under AppId and
 * Email, and drops either one left unset, since it is null and Gson skips nulls unless told
 * otherwise.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Body of the forgotten-password request.
 */
public class ForgottenPasswordRequestModel extends NewDefaultRequestModel {

    @SerializedName("AppId")
    private String appId;
    @SerializedName("Email")
    private String email;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {
    }

    @Override
    public void describeModel() {
    }
}
