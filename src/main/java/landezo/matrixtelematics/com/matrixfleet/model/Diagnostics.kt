/*
 * Stores one vehicle diagnostics snapshot in Realm: GPS position and time, speeds, an address, and
 * journey and idle flags that Gson fills from the service's keys.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The id primary key has no SerializedName, so Gson leaves it at "-1" and it must be set before
 * two snapshots are saved. The other -1 and empty defaults stay wherever a key is absent.
 */
open class Diagnostics ( @PrimaryKey
var id :String = "-1",

@SerializedName("ServiceID")
var serviceId: Int = -1,

@SerializedName("GPSOrientation")
var gpsOrientation: Double = -1.0,

@SerializedName("GPSLatitude")
var gpsLatitude: Double = -1.0,

@SerializedName("GPSLongitude")
var gpsLongitude: Double = -1.0,

@SerializedName("GPSSpeed")
var gpsSpeed: Double = -1.0,

@SerializedName("GPSTime")
var gpsTime: String = "",

@SerializedName("RoadSpeed")
var roadSpeed: Int = -1,

@SerializedName("Street")
var street: String = "",

@SerializedName("Town")
var town: String = "",

@SerializedName("Postcode")
var postcode : String = "",

@SerializedName("Country")
var country: String = "",

@SerializedName("JourneyStatus")
var journeyStatus: Boolean = false,

@SerializedName("IdleStatus")
var idleStatus: Boolean = false,

@SerializedName("MessageType")
var messageType: Int = -1): RealmObject()
