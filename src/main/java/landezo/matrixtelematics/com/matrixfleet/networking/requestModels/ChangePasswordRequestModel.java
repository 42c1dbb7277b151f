/*
 * Write-only through its setters. Gson reads the private fields directly and writes them under the
 * SerializedName keys. A field that was never set is left out, because unset Strings are null and
 * Gson skips nulls by default.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Body of the request that sets a new password with the emailed reset token.
 */
public class ChangePasswordRequestModel extends NewDefaultRequestModel {

    @SerializedName("AppId")
    private String appId;
    @SerializedName("Token")
    private String token;
    @SerializedName("Email")
    private String email;
    /**
     * Held as plain text in this object until it is serialized.
     */
    @SerializedName("Password")
    private String password;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {
    }

    @Override
    public void describeModel() {
    }
}
