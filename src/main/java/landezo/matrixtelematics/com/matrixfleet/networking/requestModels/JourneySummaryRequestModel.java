/*
 * Body naming several vehicles and a date range, written by Gson under ServiceIDs, StartDate and
 * EndDate.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * The journey totals of the given vehicles between two dates.
 */
public class JourneySummaryRequestModel extends NewDefaultRequestModel {

    @SerializedName("ServiceIDs")
    private List<Integer> serviceIds;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;

    /**
     * Keeps the caller's list itself, not a copy, so changes to it before serialization appear in
     * the body. An empty list is sent as [] and a null one is left out.
     */
    public void setServiceIds(List<Integer> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public void addToJSONObject(JSONObject jsonObject) {
    }

    @Override
    public void describeModel() {
    }
}
