/*
 * Holds a list of group IDs that Gson writes under the key groupIDs; the empty addToJSONObject
 * leaves the default body empty, so the IDs go out only through Gson serialization of the model.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

/**
 * The request variables holding a list of group IDs.
 */

public class MultipleGroupsRequestModel extends NewDefaultRequestModel {

    @SerializedName("groupIDs")
    private List<Integer> groupIds;

    public void setGroupId(List<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {

    }

    @Override
    public void describeModel() {

    }
}
