/*
 * Links a journey id to a telemetry id as a Realm row with its own string primary key; no field
 * has a serialized name, and nothing here checks that either linked id exists.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class JourneyTelemetry extends RealmObject {

    @PrimaryKey
    private String id;
    private String journeyId;
    private String telemetryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public String getTelemetryId() {
        return telemetryId;
    }

    public void setTelemetryId(String telemetryId) {
        this.telemetryId = telemetryId;
    }
}
