package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One telemetry point of a vehicle, from mobileservicetelemetry. gpsTime is set from the
 * "GPSTime" text by the caller, since Gson can't read that format into a Date.
 */
open class Telemetry(
    @PrimaryKey
    var id: String = "",
    @SerializedName("ServiceID")
    var serviceId: Int = -1,
    var gpsTime: Date? = null,
    @SerializedName("MessageType")
    var messageType: Int = -1,
    @SerializedName("GPSOrientation")
    var gpsOrientation: Double = 0.0,
    @SerializedName("GPSLatitude")
    var gpsLatitude: Double = 0.0,
    @SerializedName("GPSLongitude")
    var gpsLongitude: Double = 0.0,
    @SerializedName("GPSSpeed")
    var gpsSpeed: Double = 0.0,
    @SerializedName("RoadSpeed")
    var roadSpeed: Int = 0,
    @SerializedName("Street")
    var street: String = "",
    @SerializedName("Town")
    var town: String = "",
    @SerializedName("Postcode")
    var postcode: String = "",
    @SerializedName("Country")
    var country: String = "",
    @SerializedName("JourneyStatus")
    var journeyStatus: Boolean = false,
    @SerializedName("IdleStatus")
    var idleStatus: Boolean = false
) : RealmObject()
