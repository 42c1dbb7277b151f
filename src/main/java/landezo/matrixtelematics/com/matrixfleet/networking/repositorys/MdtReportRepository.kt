/*
 * Fetches MDT message reports for one service and date range, saves them to Realm and reports the
 * list to an MdtRequestListener. It follows the same path as the diagnostic report repository.
 * Gson serialises the request model, and the result is reparsed into the jsonBody. The MdtRequest
 * handler then parses the response array, assigns ids, and reports success only from a Realm
 * change listener after addNewRows. Failures go to onMdtRequestFailure with the server message, an
 * empty string, a fixed no-reports text or an exception message.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.repositorys

import android.util.Log
import com.google.gson.GsonBuilder
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interfaces.MdtRequestListener
import landezo.matrixtelematics.com.matrixfleet.model.Mdt
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.MdtRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.MdtRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MdtReportRepository {

    private val TAG = MdtReportRepository::class.java.simpleName

    fun getMdtReport(dateStart: String, dateEnd: String, serviceId: Int, listener: MdtRequestListener) {
        val mdtRequestModel = MdtRequestModel(Integer.toString(serviceId), dateStart, dateEnd)
        val gson = GsonBuilder().create()
        var jsonObject: JSONObject? = null
        val jsonString = gson.toJson(mdtRequestModel)

        try {
            jsonObject = JSONObject(jsonString)
        } catch (e: JSONException) {
            // A reparse failure is only logged, leaving jsonBody null.
            Log.e(TAG, e.message)

        }

        mdtRequestModel.jsonBody = jsonObject

        val request = MdtRequest(mdtRequestModel)
        request.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(request: NewBaseRequest) {
                if (request.httpStatusCode != 200){
                    // When the server gives no error message, an empty string is passed rather
                    // than a default resource.
                    listener.onMdtRequestFailure(request.errorStatusMessage ?: "")
                    return
                } else {
                    try {
                        val responseArray = JSONArray(request.responseString)
                        val mdtList = ArrayList<RealmObject>()

                        for (i in 0 until responseArray.length()) {
                            val mdt = gson.fromJson(responseArray[i].toString(), Mdt::class.java)
                            // Rows that agree in timeStamp, message and serviceId get the same id.
                            mdt.id = mdt.timeStamp + mdt.message + mdt.serviceId
                            mdtList.add(mdt)
                        }
                        if (mdtList.isEmpty()) {
                            // A 200 response with an empty array is still reported as a failure,
                            // and nothing is saved.
                            listener.onMdtRequestFailure("There are no reports for the parameters that have been selected")
                        } else {
                            RealmUtility.addNewRows(mdtList, object : RealmChangeListener<Realm> {
                                override fun onChange(element: Realm) {
                                    // Removing this listener before reporting keeps success from
                                    // firing again on later Realm changes.
                                    RealmUtility.getRealmInstance().removeChangeListener(this)
                                    listener.onMdtRequestSuccess(mdtList)
                                }
                            })
                        }
                    } catch (exception: Exception) {
                        // The try also wraps the addNewRows call, and this reports the exception's
                        // own localized message rather than a default text.
                        listener.onMdtRequestFailure(exception.localizedMessage)
                    }
                }
            }
        }
        request.executeRequest(AppDelegate.getAppContext())
    }

}
