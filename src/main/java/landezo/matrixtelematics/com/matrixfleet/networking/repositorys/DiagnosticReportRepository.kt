/*
 * Fetches diagnostic reports for one service over a date range, stores them in Realm and then
 * reports them to a DiagnosticRequestListener. The request model is serialised with Gson, reparsed
 * into a JSONObject and attached as its jsonBody before the DiagnosticReportRequest is built and
 * executed. The handler runs once the call ends. A status other than 200, or an unparseable or
 * empty array, ends in onDiagnosticRequestFailure. A non-empty list is saved through
 * RealmUtility.addNewRows, and success is reported only from a Realm change listener, not
 * directly.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.repositorys

import android.util.Log
import com.google.gson.GsonBuilder
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interfaces.DiagnosticRequestListener
import landezo.matrixtelematics.com.matrixfleet.model.Diagnostics
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.DiagnosticReportRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.DiagnosticReportRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DiagnosticReportRepository {

    private val TAG = DiagnosticReportRepository::class.java.simpleName

    fun makeDiagnosticReportRequest(dateStart: String, dateEnd: String, serviceId: Int, listener: DiagnosticRequestListener) {
        // serviceId is sent as text, so 42 becomes "42", while both dates pass through unchanged.
        val requestModel = DiagnosticReportRequestModel(serviceId.toString(), dateStart, dateEnd)
        val gson = GsonBuilder().create()
        var jsonObject: JSONObject? = null
        val jsonString = gson.toJson(requestModel)

        try {
            jsonObject = JSONObject(jsonString)
        } catch (e: JSONException) {
            Log.e(TAG, e.message)
        }

        requestModel.jsonBody = jsonObject

        val diagnosticReportRequest = DiagnosticReportRequest(requestModel)
        diagnosticReportRequest.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(request: NewBaseRequest) {
                if (request.httpStatusCode != 200) {
                    // When the server gives no error message, the default_error_message string
                    // resource is passed instead.
                    listener.onDiagnosticRequestFailure(request.errorStatusMessage ?: AppDelegate.getAppContext().getString(R.string.default_error_message))
                    return
                }

                // A body that cannot be parsed here or by Gson below is reported to the listener
                // as a failure.
                val diagnosticsList = ArrayList<RealmObject>()
                try {
                    val responseArray = JSONArray(request.responseString)
                    for (i in 0 until responseArray.length()) {
                        val diagnostics = gson.fromJson(responseArray[i].toString(), Diagnostics::class.java)
                        // The row id joins serviceId and gpsTime as text, so serviceId 7 with
                        // gpsTime 1500 gives "71500".
                        diagnostics.id = diagnostics.serviceId.toString() + diagnostics.gpsTime.toString()
                        diagnosticsList.add(diagnostics)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message)
                    // A parse error reports the default text rather than the exception's message,
                    // and the return stops the handler before any rows are saved.
                    listener.onDiagnosticRequestFailure(AppDelegate.getAppContext().getString(R.string.default_error_message))
                    return
                }

                // A 200 response holding an empty array is still reported as a failure, with a
                // fixed message.
                if (diagnosticsList.isEmpty()) {
                    listener.onDiagnosticRequestFailure("There are no reports for the parameters that have been selected")
                } else {
                    RealmUtility.addNewRows(diagnosticsList, object : RealmChangeListener<Realm> {
                        override fun onChange(element: Realm) {
                            // The listener unregisters itself first so that it reports success
                            // once, passing the same list that was handed to addNewRows.
                            RealmUtility.getRealmInstance().removeChangeListener(this)
                            listener.onDiagnosticRequestSuccess(diagnosticsList)
                        }
                    })
                }
            }
        }

        diagnosticReportRequest.executeRequest(AppDelegate.getAppContext())
    }

}
