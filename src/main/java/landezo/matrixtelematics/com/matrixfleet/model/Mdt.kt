/*
 * Stores one message record for a service as a Realm object, with Gson mapping its JSON keys, and
 * keeps both timestamps as raw strings.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Mdt : RealmObject {
    @PrimaryKey
    var id: String = "-1"

    @SerializedName("ServiceID")
    var serviceId: Int = -1

    @SerializedName("Message")
    var message: String = ""

    @SerializedName("MessageDirection")
    var messageDirection: String = ""

    @SerializedName("Timestamp")
    var timeStamp: String = ""

    @SerializedName("SentTimestamp")
    var sentTimeStamp: String = ""

    /**
     * Realm needs this no-arg constructor to create instances.
     */
    constructor() : super()

    /**
     * A call with no arguments resolves to the no-arg constructor above; any argument picks this
     * one, whose defaults match the field initializers.
     */
    constructor(id: String = "-1",
                serviceId: Int = -1,
                message: String = "",
                messageDirection: String = "",
                timeStamp: String = "",
                sentTimeStamp: String = "") : super() {
        this.id = id
        this.serviceId = serviceId
        this.message = message
        this.messageDirection = messageDirection
        this.timeStamp = timeStamp
        this.sentTimeStamp = sentTimeStamp
    }
}
