/*
 * Holds one configuration option that Gson reads from JSON, mapping the service's Configuration*
 * keys onto shorter property names.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep empty strings, id 0 and false.
 * currentConfig and pendingConfig have no SerializedName, so they bind only to keys with exactly
 * those names.
 */
class ConfigOptionsListItem(
    @SerializedName(value = "ConfigurationName")
    var configName: String = "",

    @SerializedName(value = "ConfigurationDescription")
    var configDescription: String = "",

    @SerializedName(value = "ConfigurationID")
    var configId: Int = 0,

    @SerializedName(value = "ConfigurationUpdateRequestDate")
    var configUpdateRequestDate: String = "",

    @SerializedName(value = "ConfigurationUpdateSentDate")
    var configUpdateSentDate: String = "",

    @SerializedName(value = "ConfigurationUpdateSent")
    var configUpdateSent: Boolean = false,


    var currentConfig: Boolean = false,

    var pendingConfig: Boolean = false)
