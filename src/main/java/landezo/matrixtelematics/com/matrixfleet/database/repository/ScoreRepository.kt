/*
 * Requests score reports for a set of services and a date range, and converts the JSON reply into
 * Score objects handed to a ScoreRequestListener. downloadScores builds a request model and
 * serializes it to a JSON body with Gson. On status 200 it parses each array element, rewrites its
 * start and end dates and derives an id. Parsing problems and non-200 replies both go to the
 * listener's onError, through different overloads. addScoresToDb stores scores through
 * RealmUtility and sets scoresCached once the storage callback fires.
 */
package landezo.matrixtelematics.com.matrixfleet.database.repository

import com.google.gson.GsonBuilder
import io.realm.RealmChangeListener
import io.realm.RealmObject
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interfaces.ScoreRequestListener
import landezo.matrixtelematics.com.matrixfleet.model.Score
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ScoreRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ScoreReportRequest
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScoreRepository {
    private val TAG = ScoreRepository::class.java.simpleName

    /**
     * Starts false and becomes true only in the change callback registered by addScoresToDb.
     */
    private var scoresCached: Boolean = false

    fun downloadScores(serviceIds: List<Int>, startDate: String, endDate: String, scoreType: Int, scorePeriod: Int, groupId: Int, listener: ScoreRequestListener) {

        val requestModel = ScoreRequestModel()
        requestModel.serviceIds = serviceIds
        requestModel.startDate = startDate
        requestModel.endDate = endDate
        requestModel.scoreType = scoreType
        requestModel.scorePeriod = scorePeriod
        requestModel.groupId = groupId

        val gson = GsonBuilder().create()
        var jsonBody: JSONObject? = null
        try {
            jsonBody = JSONObject(gson.toJson(requestModel))
        } catch (e: JSONException) {

        }
        requestModel.jsonBody = jsonBody
        val scoreReportRequest = ScoreReportRequest(requestModel)
        scoreReportRequest.method = 2
        scoreReportRequest.requestHandler = object : NewBaseRequest.RequestHandler {
            override fun requestFinished(baseRequest: NewBaseRequest) {
                if (baseRequest.httpStatusCode == 200) {
                    val receivedScoreList = java.util.ArrayList<Score>()
                    try {
                        val jsonArrayOfScores = JSONArray(baseRequest.responseString)
                        val gson = GsonBuilder().create()
                        for (i in 0..(jsonArrayOfScores.length()) - 1) {
                            val receivedScoreObject = gson.fromJson(jsonArrayOfScores.get(i).toString(), Score::class.java)
                            // The raw element is read again because the date fields are taken
                            // straight from the JSON strings, not from the Gson result.
                            val jo = jsonArrayOfScores.getJSONObject(i)
                            val startDateStr = jo.getString("StartDate")
                            val startDate = DateTimeHelper.parseStringToDate(startDateStr, "yyyy-MM-dd'T'HH:mm:ss")
                            // If parsing returns null, the value Gson set stays. Otherwise the
                            // field is replaced with the parsed Date's toString text.
                            startDate?.let {
                                receivedScoreObject.startDate = startDate.toString()
                            }
                            val endDateStr = jo.getString("EndDate")
                            val endDate = DateTimeHelper.parseStringToDate(endDateStr, "yyyy-MM-dd'T'HH:mm:ss")
                            endDate?.let { receivedScoreObject.endDate = endDate.toString() }
                            // The id joins serviceId and the rewritten endDate with no separator,
                            // so serviceId 42 yields "42" followed by the end date text.
                            receivedScoreObject.id = receivedScoreObject.serviceId.toString() + receivedScoreObject.endDate
                            receivedScoreList.add(receivedScoreObject)


                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                        listener.onError()
                        return
                    }
                    listener.onSuccess(receivedScoreList)
                } else {
                    listener.onError(baseRequest.errorStatusCode, baseRequest.errorStatusMessage)

                }
            }
        }

        scoreReportRequest.executeRequest(AppDelegate.getAppContext())
    }


    private fun addScoresToDb(scoresForServiceIds: ArrayList<RealmObject>) {
        RealmUtility.addNewRows(scoresForServiceIds, object : RealmChangeListener<Any?> {
            override fun onChange(element: Any?) {
                scoresCached = true
            }
        })
    }
}
