/*
 * Body naming one vehicle and a date range, written by Gson under ServiceID, StartDate and
 * EndDate.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The journeys of one vehicle between two dates.
 */
public class JourneyRequestModel extends NewDefaultRequestModel {

    /**
     * An int, so it is sent as 0 when setServiceId is never called.
     */
    @SerializedName("ServiceID")
    private int serviceId;
    /**
     * The dates are text, so the caller chooses their format; nothing here checks the format or
     * the order of the two dates.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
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
