/*
 * Holds the old and new password for the signed-in user's change, written by Gson as OldPassword
 * and NewPassword. A field never set stays null and is left out under Gson's default settings.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Body of the signed-in user'\''s change of password.
 */
public class ResetPasswordRequestModel extends NewDefaultRequestModel {

    @SerializedName("OldPassword")
    private String oldPassword;
    @SerializedName("NewPassword")
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {
    }

    @Override
    public void describeModel() {
    }
}
