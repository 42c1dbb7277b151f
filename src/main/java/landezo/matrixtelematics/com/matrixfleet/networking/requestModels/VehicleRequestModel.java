/*
 * Gson writes the private fields under GroupID and ServiceIDs.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The vehicles of a group, or the given service ids.
 */
public class VehicleRequestModel extends NewDefaultRequestModel {

    /**
     * An int, so 0 is sent when setGroupId is never called.
     */
    @SerializedName("GroupID")
    private int groupId;
    @SerializedName("ServiceIDs")
    private ArrayList<Integer> serviceIds;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the caller's list itself, not a copy. A null list is omitted from the body and an
     * empty one is sent as [].
     */
    public void setServiceIds(ArrayList<Integer> serviceIds) {
        this.serviceIds = serviceIds;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {
    }

    @Override
    public void describeModel() {
    }
}
