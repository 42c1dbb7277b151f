/*
 * Talks to the vehicle configuration endpoints for three tasks: listing the config options for a
 * device type, assigning a config to a service, and querying the state of a config update. Each
 * method builds its request model and serialises it with Gson into a JSONObject set as jsonBody.
 * It then sets a numeric method code on the request and attaches a handler that turns the HTTP
 * result into calls on a ConfigOptionsInteractor listener. Unlike the report repositories, nothing
 * here is written to Realm; parsed objects go straight to the listener. The three methods share no
 * state and can be called in any order.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.repositorys

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ConfigOptionsInteractor
import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem
import landezo.matrixtelematics.com.matrixfleet.model.QueryConfigurationUpdate
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ConfigOptionsRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.QueryConfigurationUpdateRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.UpdateConfigurationRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ConfigOptionsRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.QueryConfigurationUpdateRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.UpdateConfigurationRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VehicleConfigRepository {

    fun getConfigOptions(deviceType: Int, listener: ConfigOptionsInteractor.Listener) {
        val deviceHardwareTypeRequestModel = ConfigOptionsRequestModel()
        deviceHardwareTypeRequestModel.deviceType = deviceType
        val gson = GsonBuilder().create()
        var jsonObject: JSONObject? = null
        val jsonString = gson.toJson(deviceHardwareTypeRequestModel)

        try {
            // A serialisation failure is ignored here and leaves jsonBody null.
            jsonObject = JSONObject(jsonString)
        } catch (ignored: JSONException) {
        }

        deviceHardwareTypeRequestModel.jsonBody = jsonObject

        // deviceType is given both in the model and to the request constructor.
        val deviceHardwareTypeRequest = ConfigOptionsRequest(deviceHardwareTypeRequestModel, deviceType)
        // Method code 1 is also used by getUpdateStatus, while putVehicleConfig uses 4.
        deviceHardwareTypeRequest.method = 1
        deviceHardwareTypeRequest.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(request: NewBaseRequest) {
                // Non-200 responses report onError and return.
                if (request.httpStatusCode != 200) {
                    listener.onError()
                    return
                }

                val list = ArrayList<ConfigOptionsListItem>()
                try {
                    val responseArray = JSONArray(request.responseString)

                    val gson = GsonBuilder().create()

                    for (i in 0 until responseArray.length()) {
                        // Each array element is turned back into a JSON string and mapped by Gson
                        // onto ConfigOptionsListItem, so the list keeps the server's order.
                        val configOptionsListItem = gson.fromJson(responseArray[i].toString(), ConfigOptionsListItem::class.java)
                        list.add(configOptionsListItem)
                    }

                    if (list.isEmpty()) {
                        // An empty array calls onError with a message, unlike the no-argument
                        // onError used for the other failures.
                        listener.onError("There are no reports for the parameters that have been selected")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Only JSONException is caught here, which covers a body that is not a JSON
                    // array.
                    listener.onError()
                }

                listener.onSuccess(list)
            }
        }
        deviceHardwareTypeRequest.executeRequest(AppDelegate.getAppContext())
    }

    fun putVehicleConfig(serviceId: Int, configId: Int, listener: ConfigOptionsInteractor.PutListener) {
        val updateConfigurationRequestModel = UpdateConfigurationRequestModel()
        updateConfigurationRequestModel.serviceId = serviceId
        updateConfigurationRequestModel.configId = configId
        val gson = GsonBuilder().create()
        var jsonObject: JSONObject? = null
        val jsonString = gson.toJson(updateConfigurationRequestModel)

        try {
            jsonObject = JSONObject(jsonString)
        } catch (e: JSONException) {
            // A reparse failure reports onError here instead of being ignored as in the other two
            // methods.
            listener.onError()
        }

        updateConfigurationRequestModel.jsonBody = jsonObject

        val putVehicleConfig = UpdateConfigurationRequest(updateConfigurationRequestModel)
        putVehicleConfig.method = 4
        putVehicleConfig.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(request: NewBaseRequest) {
                // Only the status code is checked; the response body is not read, and every
                // non-200 status gives the no-argument onError.
                if (request.httpStatusCode == 200) {
                    listener.onSuccess()
                } else {
                    listener.onError()
                }
            }
        }
        // This request is sent with makeAPICall, whereas the other two methods use executeRequest.
        putVehicleConfig.makeAPICall(AppDelegate.getAppContext())
    }

    fun getUpdateStatus(serviceId: Int, listener: ConfigOptionsInteractor.UpdateListener) {
        val queryConfigurationUpdateRequestModel = QueryConfigurationUpdateRequestModel()
        queryConfigurationUpdateRequestModel.serviceId = serviceId

        val gson = GsonBuilder().create()
        var jsonObject: JSONObject? = null
        val jsonString = gson.toJson(queryConfigurationUpdateRequestModel)

        try {
            // As in getConfigOptions, a serialisation failure is ignored and leaves jsonBody null.
            jsonObject = JSONObject(jsonString)
        } catch (ignored: JSONException) {
        }

        queryConfigurationUpdateRequestModel.jsonBody = jsonObject

        // serviceId goes both into the model and to the request constructor.
        val queryConfigurationUpdateRequest = QueryConfigurationUpdateRequest(queryConfigurationUpdateRequestModel, serviceId)
        queryConfigurationUpdateRequest.method = 1
        queryConfigurationUpdateRequest.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(request: NewBaseRequest) {
                // Only a 200 response is parsed; Gson errors on a malformed body report onError.
                if (request.httpStatusCode == 200) {
                    val gsonBuilder = GsonBuilder().create()
                    val queryConfigurationUpdate = try {
                        // Unlike getConfigOptions, the whole body is read as one JSON object, not
                        // an array.
                        gsonBuilder.fromJson(request.responseString, QueryConfigurationUpdate::class.java)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        listener.onError("error")
                        // The return leaves requestFinished, so onSuccess is not reached after a
                        // parse error.
                        return
                    }

                    listener.onSuccess(queryConfigurationUpdate)
                } else {
                    // Any non-200 status reports the same fixed "error" text, without the server's
                    // message.
                    listener.onError("error")
                }
            }
        }
        queryConfigurationUpdateRequest.executeRequest(AppDelegate.getAppContext())
    }

}
