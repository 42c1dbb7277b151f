package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The request variables to get all groups belonging to an Org.
 */

public class GroupsRequestModel extends NewDefaultRequestModel {

    /**
     * Gson writes this field as groupID when the model is serialised.
     */
    @SerializedName("groupID")
    private int groupId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The body comes from Gson serialisation, so this adds nothing.
     */
    @Override
    public void addToJSONObject(JSONObject jsonObject) {

    }

    @Override
    public void describeModel() {

    }
}
