/*
 * Holds one configuration update's id, its request and sent dates as raw strings, and a sent flag,
 * all read from JSON through Gson.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
open class QueryConfigurationUpdate(
        @SerializedName("ConfigurationID") var configId: Int = 0,
        @SerializedName("ConfigurationUpdateRequestDate") var configUpdateRequestDate: String = "",
        @SerializedName("ConfigurationUpdateSentDate") var configUpdateSentDate: String = "",
        @SerializedName("ConfigurationUpdateSent") var configUpdateSent: Boolean = false
) {
}
