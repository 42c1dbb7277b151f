/*
 * Stores a summary of scores for a service as a Realm object, with Gson filling it from JSON; the
 * dates stay as strings, and every numeric field starts at 0.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Score : RealmObject {

    @PrimaryKey
    var id = ""

    @SerializedName("ServiceId")
    var serviceId: Int = 0

    @SerializedName("Duration")
    var duration: Int = 0

    @SerializedName("Distance")
    var distance: Int = 0

    @SerializedName("UrbanScore")
    var urbanScore = 0

    @SerializedName("NightScore")
    var nightScore = 0

    @SerializedName("AccelerationScore")
    var accelerationScore = 0

    @SerializedName("DecelerationScore")
    var decelerationScore = 0

    @SerializedName("SpeedingScore")
    var speedingScore = 0

    @SerializedName("OverallScore")
    var overallScore = 0

    @SerializedName("StartDate")
    var startDate = ""

    @SerializedName("EndDate")
    var endDate = ""

    @SerializedName("JourneyCount")
    var journeyCount = 0

    /**
     * Realm requires a no-arg constructor; this one sets id and both dates to the same empty
     * strings their initializers already give.
     */
    constructor() : super() {
        this.id = ""
        this.startDate = ""
        this.endDate = ""
    }
}
