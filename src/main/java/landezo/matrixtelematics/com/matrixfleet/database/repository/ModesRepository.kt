/*
 * Fetches and updates driving modes for vehicles through network requests, with results and
 * failures delivered through caller-supplied callbacks rather than return values. getModes narrows
 * the vehicle list to supported device types, sends their server ids, stores the returned Mode
 * objects through RealmUtility and pairs each mode with its vehicle before calling success.
 * updateModes serializes a mode number and a vehicle id list into a JSON body and reports only
 * whether the server answered with status 200. Both methods return right after starting the
 * request, so their callbacks run later, once the request finishes.
 */
package landezo.matrixtelematics.com.matrixfleet.database.repository

import com.google.gson.GsonBuilder
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.model.Mode
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ModesRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ModesUpdateRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ModesRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ModesRepository {
    companion object {

        /**
         * getModes passes this to the error callback, without sending any request, when no vehicle
         * in the list has a supported device type.
         */
        const val ERROR_MODES_NOT_SUPPORTED = "ERROR_MODES_NOT_SUPPORTED"
    }

    fun getModes(vehiclesResults: List<Vehicle>, success: (list: ArrayList<VehicleWithMode>) -> Unit, error: (errorString: String) -> Unit) {
        val realm = RealmUtility.getRealmInstance()
        val vehicles = ArrayList<Vehicle>()
        for (item in vehiclesResults) {

            // Only these device types support modes
            if (item.deviceType == 83 || item.deviceType == 84 || item.deviceType == 100) {
                vehicles.add(item)
            }
        }

        if (vehicles.isNotEmpty()) {

            val vehicleServerIds = ArrayList<Int>()
            for (vehicle in vehicles) {
                vehicleServerIds.add(vehicle.serverId)
            }
            val modesRequestModel = ModesRequestModel(vehicleServerIds)
            // The server ids go into the request both as the model's list and as a JSONArray, so
            // vehicles with serverId 10 and 11 give [10,11].
            modesRequestModel.jsonArray = JSONArray(vehicleServerIds)
            val checkAllRequest = ModesRequest(modesRequestModel)
            checkAllRequest.method = 1
            checkAllRequest.requestHandler = object : NewBaseRequest.RequestHandler {
                override fun requestFinished(response: NewBaseRequest) {
                    if (response.httpStatusCode == 200) {
                        val gson = GsonBuilder().create()
                        val json = JSONArray(response.responseString)

                        val modes = ArrayList<Mode>()
                        for (i in 0..json.length() - 1) {
                            modes.add(gson.fromJson(json.get(i).toString(), Mode::class.java))
                        }
                        // Modes are written to Realm before the pairing step, and the listener
                        // detaches itself from realm after its first change notification.
                        RealmUtility.addNewRows(modes as List<RealmObject>, object : RealmChangeListener<Realm> {
                            override fun onChange(element: Realm) {
                                realm.removeChangeListener(this)
                            }
                        })
                        // Each vehicle is paired with every mode whose vehicleId equals its
                        // serverId. A vehicle with no returned mode is left out, and a vehicle
                        // with two modes appears twice. For example, vehicles 10 and 11 with only
                        // a mode for 10 yield one pair.
                        val vehiclesWithMode = ArrayList<VehicleWithMode>()
                        for (v in vehicles) {
                            for (m in modes) {
                                if (v.serverId == m.vehicleId) {
                                    vehiclesWithMode.add(VehicleWithMode(v, m))
                                }
                            }
                        }
                        success(vehiclesWithMode)
                    } else {
                        error(response.errorResponseString)
                    }
                }
            }
            checkAllRequest.executeRequest(AppDelegate.getAppContext())
        } else {
            // This branch runs when no vehicle passed the device type filter, which includes an
            // empty input list. The callback runs synchronously and no request is sent.
            error(ERROR_MODES_NOT_SUPPORTED)
        }

    }

    /**
     * Sends one request that applies the mode to all of the vehicleIds. success receives no data,
     * because only the status code is checked.
     */
    fun updateModes(mode: Int, vehicleIds: List<Int>, success: () -> Unit, error: (errorString: String) -> Unit) {
        val updateModeRequestModel = ModesUpdateRequestModel(mode, vehicleIds)
        val gson = GsonBuilder().create()
        var jObjectReq: JSONObject? = null
        try {
            jObjectReq = JSONObject(gson.toJson(updateModeRequestModel))
        } catch (e: JSONException) {
            error(e.localizedMessage)
        }

        updateModeRequestModel.jsonBody = jObjectReq
        val updateModeRequest = ModesRequest(updateModeRequestModel)
        updateModeRequest.method = 5
        updateModeRequest.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(response: NewBaseRequest) {
                if (response.httpStatusCode == 200) {

                    success()
                } else {
                    error(response.errorResponseString)
                }
            }

        }
        updateModeRequest.executeRequest(AppDelegate.getAppContext())
    }
}
