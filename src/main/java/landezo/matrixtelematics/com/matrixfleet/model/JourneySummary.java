/*
 * Holds summary figures for one service, parsed by Gson from the Distance, Duration, IdleDuration,
 * JourneyCount, ServiceID and SpeedingEventCount keys. It does not extend RealmObject, so it lives
 * only in memory. The registration and image URL have no serialized name and stay null until their
 * setters are called.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

public class JourneySummary {

    /**
     * double, unlike the int distance in Journey, so a fractional Distance value parses here.
     */
    @SerializedName("Distance")
    private double distance;

    @SerializedName("Duration")
    private int duration;

    @SerializedName("IdleDuration")
    private int idleDuration;

    @SerializedName("JourneyCount")
    private int journeyCount;

    @SerializedName("ServiceID")
    private int serviceId;

    @SerializedName("SpeedingEventCount")
    private int speedingEventCount;

    /**
     * Not read from JSON; it stays null until setVehicleReg is called, so callers showing it must
     * handle null.
     */
    private String vehicleReg;

    private String vehicleImageUrl;

    public String getVehicleReg() {
        return vehicleReg;
    }

    public void setVehicleReg(String vehicleReg) {
        this.vehicleReg = vehicleReg;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIdleDuration() {
        return idleDuration;
    }

    public void setIdleDuration(int idleDuration) {
        this.idleDuration = idleDuration;
    }

    public int getJourneyCount() {
        return journeyCount;
    }

    public void setJourneyCount(int journeyCount) {
        this.journeyCount = journeyCount;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getVehicleImageUrl() {
        return vehicleImageUrl;
    }

    public void setVehicleImageUrl(String vehicleImageUrl) {
        this.vehicleImageUrl = vehicleImageUrl;
    }

    public int getSpeedingEventCount() {
        return speedingEventCount;
    }

    public void setSpeedingEventCount(int speedingEventCount) {
        this.speedingEventCount = speedingEventCount;
    }
}
