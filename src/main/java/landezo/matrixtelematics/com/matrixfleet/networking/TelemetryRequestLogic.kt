/*
 * Downloads GPS telemetry for one service between two dates and either caches it in Realm or
 * returns it to the caller. The listener overload parses each returned record with Gson and keeps
 * only those whose GPSTime parses. It then writes the telemetry rows and the journey-link rows as
 * two separate Realm writes. Each write's callback sets its own flag, and whichever callback sees
 * the other flag already set calls onSuccess. The lambda overload parses the same way but returns
 * the list without touching Realm. The listener and both flags are instance state shared by the
 * handlers.
 */
package landezo.matrixtelematics.com.matrixfleet.networking

import android.util.Log

import com.google.gson.GsonBuilder

import io.realm.RealmChangeListener
import io.realm.RealmObject

import java.util.ArrayList

import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener
import landezo.matrixtelematics.com.matrixfleet.model.JourneyTelemetry
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.TelemetryRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.TelemetryRequest
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TelemetryRequestLogic
{
    private val TAG = TelemetryRequestLogic::class.java.simpleName
    // Kept on the instance so the asynchronous response handler and the Realm callbacks can report
    // back.
    private var mListener: DefaultRequestListener? = null
    // Each flag records that one of the two Realm writes has reported a change, and onSuccess
    // waits for both.
    private var telemetryCached: Boolean = false
    private var journeyTelemetryCached: Boolean = false

    fun downloadTelemetry(journeyId: String, serviceId: Int, startDate: String,
                          endDate: String, listener: DefaultRequestListener?)
    {
        mListener = listener

        val requestModel = TelemetryRequestModel()
        requestModel.serviceId = serviceId
        requestModel.startDate = startDate
        requestModel.endDate = endDate

        // The model is serialised with Gson and reparsed as a JSONObject because the request takes
        // its body through jsonBody. If that parse fails, the error is only logged and jsonBody
        // stays null.
        val gson = GsonBuilder().create()
        val strRequest = gson.toJson(requestModel)
        var jsonRequest: JSONObject? = null
        try
        {
            jsonRequest = JSONObject(strRequest)
        }
        catch (e: JSONException)
        {
            Log.e(TAG, e.message)
        }

        requestModel.jsonBody = jsonRequest

        val request = TelemetryRequest(requestModel)
        request.setRequestHandler(object : NewBaseRequest.RequestHandler
        {
            override fun requestFinished(response: NewBaseRequest)
            {
                // Only status 200 counts as success. Any other status goes to onError with the
                // response's error code and message.
                if (response.httpStatusCode == 200)
                {
                    val telemetriesToCache = ArrayList<Telemetry>()
                    val journeyTelemetryToCache = ArrayList<JourneyTelemetry>()
                    try
                    {
                        val jsonArray = JSONArray(response.responseString)
                        val gson = GsonBuilder().create()
                        val arrLength = jsonArray.length()

                        for (i in 0 until arrLength)
                        {
                            // Each element is read twice: Gson maps it to Telemetry, and GPSTime
                            // is fetched separately as a string for DateTimeHelper. If the key is
                            // missing, getString throws JSONException, which abandons the whole
                            // batch before anything is cached.
                            val telemetry = gson.fromJson(jsonArray.get(i).toString(), Telemetry::class.java)
                            val telemetryTime = jsonArray.getJSONObject(i).getString("GPSTime")
                            val gpsTime = DateTimeHelper.parseStringToDate(telemetryTime, "yyy-MM-dd'T'HH:mm:ss")

                            // Records whose time parser returns null are skipped instead of
                            // failing the batch.
                            if (gpsTime != null)
                            {
                                telemetry.gpsTime = gpsTime
                                // The id joins the string forms of serviceId, gpsTime and
                                // messageType with no separator. For example, serviceId 12, time T
                                // and type 3 give "12" + T + "3", so identical triples produce the
                                // same id.
                                telemetry.id = telemetry.serviceId.toString() + telemetry.gpsTime + telemetry.messageType

                                telemetriesToCache.add(telemetry)

                                val jt = JourneyTelemetry()
                                jt.journeyId = journeyId
                                jt.telemetryId = telemetry.id
                                // The link id is journeyId followed by the telemetry id, so one
                                // telemetry record in two journeys yields two distinct links.
                                jt.id = journeyId + telemetry.id
                                journeyTelemetryToCache.add(jt)
                            }
                        }

                        // Both writes start back to back. Success is reported from their
                        // callbacks, not here.
                        addTelemetriesToDb(telemetriesToCache)
                        addJourneyTelemetriesToDb(journeyTelemetryToCache)
                    }
                    catch(e: JSONException){
                        // Malformed JSON calls the argument-less onError, unlike the
                        // status-failure path.
                        mListener!!.onError()
                    }
                }
                else{
                    mListener!!.onError(response.errorStatusCode, response.errorStatusMessage)
                }
            }
        })
        request.executeRequest(AppDelegate.getAppContext())
    }

    // Returns parsed telemetry to the caller instead of caching it. Ids are not set and no journey
    // links are built. Any non-200 status or JSONException calls error().
    fun downloadTelemetry(serviceId: Int, startDate: String, endDate: String, success: (List<Telemetry>) -> Unit, error: () -> Unit)
    {
        val requestModel = TelemetryRequestModel()
        requestModel.serviceId = serviceId
        requestModel.startDate = startDate
        requestModel.endDate = endDate

        val gson = GsonBuilder().create()
        val strRequest = gson.toJson(requestModel)
        var jsonRequest: JSONObject? = null
        try
        {
            jsonRequest = JSONObject(strRequest)
        }
        catch (e: JSONException)
        {
            Log.e(TAG, e.message)
        }

        requestModel.jsonBody = jsonRequest

        val request = TelemetryRequest(requestModel)
        request.setRequestHandler(object : NewBaseRequest.RequestHandler
        {
            override fun requestFinished(response: NewBaseRequest)
            {
                if (response.httpStatusCode == 200)
                {
                    val telemetriesToCache = ArrayList<Telemetry>()
                    try
                    {
                        val jsonArray = JSONArray(response.responseString)
                        val gson = GsonBuilder().create()
                        val arrLength = jsonArray.length()

                        for (i in 0 until arrLength)
                        {
                            val telemetry = gson.fromJson(jsonArray.get(i).toString(), Telemetry::class.java)
                            val telemetryTime = jsonArray.getJSONObject(i).getString("GPSTime")
                            val gpsTime = DateTimeHelper.parseStringToDate(telemetryTime, "yyy-MM-dd'T'HH:mm:ss")

                            if (gpsTime != null)
                            {
                                telemetry.gpsTime = gpsTime

                                telemetriesToCache.add(telemetry)
                            }
                        }

                        // Receives only the records whose GPSTime parsed, so the list may be
                        // empty.
                        success(telemetriesToCache)
                    }
                    catch(e: JSONException){
                        error()
                    }
                }
                else{
                    error()
                }
            }
        })
        request.executeRequest(AppDelegate.getAppContext())
    }

    // Typed as List<RealmObject> so both the Telemetry and JourneyTelemetry lists can be passed.
    // Completion is signalled through the RealmChangeListener.
    private fun addTelemetriesToDb(telemetries: List<RealmObject>)
    {
        RealmUtility.addNewRows(telemetries, object: RealmChangeListener<Any>
        {
            override fun onChange(obj: Any)
            {
                // The flag is set before the other one is checked, so the callback that finishes
                // second sees both set and calls onSuccess.
                telemetryCached = true
                if (journeyTelemetryCached)
                {
                    mListener!!.onSuccess()
                }
            }
        })
    }

    private fun addJourneyTelemetriesToDb(journeyTelemetries: List<RealmObject>)
    {
        RealmUtility.addNewRows(journeyTelemetries, object : RealmChangeListener<Any>
        {
            override fun onChange(obj: Any)
            {
                // Mirrors the telemetry callback, so the two writes may complete in either order.
                journeyTelemetryCached = true
                if (telemetryCached)
                {
                    mListener!!.onSuccess()
                }
            }
        })
    }
}
