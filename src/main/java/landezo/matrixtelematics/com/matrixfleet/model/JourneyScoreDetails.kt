/*
 * Holds one journey's distance, duration, start and end address, dates and per-category scores,
 * filled by Gson, with the @SerializedName annotations mapping the capitalized JSON keys onto the
 * fields. It is a plain class, not a RealmObject.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

import java.util.Date

class JourneyScoreDetails {

    @PrimaryKey
    var id = " "

    @SerializedName("ServiceID")
    var serviceId: Int = 0

    @SerializedName("Distance")
    var distance: Int = 0

    @SerializedName("Duration")
    var duration: Int = 0

    @SerializedName("StartStreet")
    var startStreet = " "

    @SerializedName("StartTown")
    var startTown = " "

    @SerializedName("StartPostcode")
    var startPostcode = " "

    @SerializedName("StartCountry")
    var startCountry = " "

    @SerializedName("EndStreet")
    var endStreet = " "

    @SerializedName("EndTown")
    var endTown = " "

    @SerializedName("EndPostcode")
    var endPostcode = " "

    @SerializedName("EndCountry")
    var endCountry = " "

    var startDate: Date? = null
    var endDate: Date? = null

    /**
     * The score and count fields start at -1 rather than 0, and that value stays whenever the JSON
     * lacks the key.
     */
    @SerializedName("UrbanScore")
    var urbanScore = -1

    @SerializedName("NightScore")
    var nightScore = -1

    @SerializedName("AccelerationScore")
    var accelerationScore = -1

    @SerializedName("DecelerationScore")
    var decelerationScore = -1

    @SerializedName("SpeedingScore")
    var speedingScore = -1

    @SerializedName("OverallScore")
    var overallScore = -1

    @SerializedName("JourneyCount")
    var journeyCount = -1

    var vehicleImageUrl: String = ""
    var vehicleReg: String = ""
}
