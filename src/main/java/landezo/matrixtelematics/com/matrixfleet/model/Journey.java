/*
 * Stores one journey as a Realm row keyed by a string id, with Gson filling duration, idle
 * duration, speeding event count, distance, service id and the start and end country, town, street
 * and postcode from JSON. The start and end dates and the id have no serialized name, so they are
 * set through their setters rather than read from named keys. Every accessor reads or writes one
 * field directly.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Journey extends RealmObject {

    /**
     * java.util.Date is a type Realm can store, so both timestamps persist with the row.
     */
    private Date endDate;

    private Date startDate;


    @SerializedName("Duration")
    private int duration;

    @SerializedName("IdleDuration")
    private int idleDuration;

    @SerializedName("SpeedingEventCount")
    private int speedingEventCount;

    /**
     * Kept as int here while JourneySummary reads the same Distance key as double; Gson's int
     * reading does not round, so a fractional value would fail to parse into this field.
     */
    @SerializedName("Distance")
    private int distance;

    /**
     * Numeric ServiceID; JourneySummary carries the same key, so a journey and a summary can be
     * matched on this value.
     */
    @SerializedName("ServiceID")
    private int serviceId;

    @SerializedName("StartCountry")
    private String startCountry;

    @SerializedName("EndCountry")
    private String endCountry;

    @SerializedName("StartTown")
    private String startTown;

    @SerializedName("EndTown")
    private String endTown;

    @SerializedName("StartStreet")
    private String startStreet;

    @SerializedName("EndStreet")
    private String endStreet;

    @SerializedName("StartPostcode")
    private String startPostcode;

    @SerializedName("EndPostcode")
    private String endPostcode;

    /**
     * String primary key; Realm keeps at most one journey per value, and JourneyTelemetry holds a
     * string journeyId of the same type.
     */
    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndCountry() {
        return endCountry;
    }

    public void setEndCountry(String endCountry) {
        this.endCountry = endCountry;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEndPostcode() {
        return endPostcode;
    }

    public void setEndPostcode(String endPostcode) {
        this.endPostcode = endPostcode;
    }

    public String getEndStreet() {
        return endStreet;
    }

    public void setEndStreet(String endStreet) {
        this.endStreet = endStreet;
    }

    public String getEndTown() {
        return endTown;
    }

    public void setEndTown(String endTown) {
        this.endTown = endTown;
    }

    public int getIdleDuration() {
        return idleDuration;
    }

    public void setIdleDuration(int idleDuration) {
        this.idleDuration = idleDuration;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getStartCountry() {
        return startCountry;
    }

    public void setStartCountry(String startCountry) {
        this.startCountry = startCountry;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStartPostcode() {
        return startPostcode;
    }

    public void setStartPostcode(String startPostcode) {
        this.startPostcode = startPostcode;
    }

    public String getStartStreet() {
        return startStreet;
    }

    public void setStartStreet(String startStreet) {
        this.startStreet = startStreet;
    }

    public String getStartTown() {
        return startTown;
    }

    public void setStartTown(String startTown) {
        this.startTown = startTown;
    }

    public int getSpeedingEventCount() {
        return speedingEventCount;
    }

    public void setSpeedingEventCount(int speedingEventCount) {
        this.speedingEventCount = speedingEventCount;
    }

}
