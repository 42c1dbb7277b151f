/*
 * A Realm-stored vehicle record that Gson fills from JSON, with each annotated field read from the
 * capitalised key named in its SerializedName. Fields without the annotation, such as groupId,
 * asset and the recovery-provider pair, are matched by their own Kotlin names. serverId is the
 * primary key, so every stored vehicle needs its own "ID" value.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Vehicle : RealmObject()
{
    /**
     * The JSON "ID" value becomes the Realm primary key, so two vehicles with the same ID map to
     * one row.
     */
    @PrimaryKey
    @SerializedName("ID")
    var serverId: Int = 0
    /**
     * With no SerializedName, Gson looks for a key spelled exactly groupId.
     */
    var groupId: Int = 0
    @SerializedName("Registration")
    var registrationNumber = ""
    @SerializedName("IconURL")
    var vehicleImageUrl = ""
    @SerializedName("GPSOrientation")
    var gpsOrientation = 0.0
    @SerializedName("GPSLatitude")
    var gpsLatitude = 0.0
    @SerializedName("GPSLongitude")
    var gpsLongitude = 0.0
    @SerializedName("GPSSpeed")
    var speed = 0.0
    @SerializedName("GPSTime")
    var gpsTime: String? = null
    @SerializedName("Street")
    var street: String? = null
    @SerializedName("POI")
    private var poi: String? = ""
    @SerializedName("Town")
    var town: String? = null
    @SerializedName("Country")
    private var country: String? = ""
    @SerializedName("Postcode")
    private var postcode: String? = null
    @SerializedName("JourneyStatus")
    var isJourneyStatus: Boolean = false
    @SerializedName("IdleStatus")
    var isIdleStatus: Boolean = false
    var asset: String? = null
    @SerializedName("DeviceType")
    var deviceType: Int = 0
    @SerializedName("ConfigurationID")
    var configurationId: Int = 0
    /**
     * Starts at -1 rather than 0 until something assigns it.
     */
    @SerializedName("BatteryStatus")
    var batteryStatus: Int = -1
    @SerializedName("LocationAccuracy")
    var locationAccuracy: Int = 0
    @SerializedName("Recovering")
    var recovering: Boolean = false

    @SerializedName("IMEI")
    var imei = ""

    var recoveryProvider = ""
    var recoveryProviderPhoneNumber = ""

    /**
     * Accepts an Int and widens it to the Double field, so 90 is stored as 90.0.
     */
    fun setGpsOrientation(gpsOrientation: Int)
    {
        this.gpsOrientation = gpsOrientation.toDouble()
    }

    companion object
    {
        const val DPD = 76
        const val BEACON = 95
        const val MAGTRACK_3G = 83
        const val MAGTRACK_4G = 84
        const val MARTRACK = 100
    }
}
