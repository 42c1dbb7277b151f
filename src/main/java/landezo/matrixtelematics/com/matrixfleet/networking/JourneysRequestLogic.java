/*
 * Downloads the journeys of one service for a date range, turns each JSON element into a Journey
 * with parsed start and end dates and a derived id, and writes them to Realm. downloadJourneys
 * builds and sends the request, and its handler passes the JSON array to createJourneyListObject.
 * Success is signalled from the Realm change listener. The static mListener is shared by all
 * instances, and createJourneyListObject reports parse errors through it, so it has to be set
 * before that method runs.
 */
package landezo.matrixtelematics.com.matrixfleet.networking;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.JourneyRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.JourneyRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneysRequestLogic {
    private String TAG = JourneysRequestLogic.class.getSimpleName();
    /**
     * Static; holds the listener of the latest call, and of the response being parsed.
     */
    private static DefaultRequestListener mListener;

    public void downloadJourneys(int serviceId,
                                 String startDate,
                                 String  endDate,
                                 final DefaultRequestListener mListener) {

        // Sets the static field to this call's listener before the request goes out; a later call
        // on any instance replaces it.
        JourneysRequestLogic.mListener = mListener;
        JourneyRequestModel requestModel = new JourneyRequestModel();
        requestModel.setServiceId(serviceId);
        requestModel.setStartDate(startDate);
        requestModel.setEndDate(endDate);

        final Gson gson = new GsonBuilder().create();

		// set the request body here
		String model = gson.toJson(requestModel);
		JSONObject jsonBody = null;

		try {
			jsonBody = new JSONObject(model);
		} catch (JSONException e) {

			Log.e(TAG, e.getMessage());
		}

        requestModel.setJSONBody(jsonBody);

        JourneyRequest requestObj = new JourneyRequest(requestModel);

        // Inside this handler, mListener means the method parameter, which hides the static field
        // of the same name.
        requestObj.setRequestHandler(new NewBaseRequest.RequestHandler() {
            @Override
            public void requestFinished(NewBaseRequest finishedRequest) {
                if(finishedRequest.getHTTPStatusCode() == 200) {
                    JSONArray jsonResponse;
                    try {
                        jsonResponse = new JSONArray(finishedRequest.getResponseString());
                        // createJourneyListObject reports through the shared listener.
                        JourneysRequestLogic.mListener = mListener;

                        // Add the journeys to realm
                        RealmUtility.addNewRows(createJourneyListObject (jsonResponse), new RealmChangeListener() {
                            @Override public void onChange (Object o)
                            {
                                RealmUtility.getRealmInstance().removeChangeListener(this);
                                // Success is signalled once the Realm write commits.
                                mListener.onSuccess ();
                            }
                        });
                    } catch (JSONException e) {
	                    // Only building the JSONArray can throw here; this path uses the
	                    // no-argument onError.
	                    e.printStackTrace();
								      mListener.onError();
                    }

                } else {
                    // Non-200 responses pass on the request's own error code and message.
                    mListener.onError(finishedRequest.getErrorStatusCode(), finishedRequest.getErrorStatusMessage());
                }
            }
        });

        requestObj.executeRequest(AppDelegate.getAppContext());
    }

    /**
     * @param responseString this is the JSONArray we get back from the
     *                       backend. We need to loop thru this JSONArray
     *                       and extract/create the Journeys object
     */
    private List<RealmObject> createJourneyListObject (JSONArray responseString)
    {
	    // Builds one Journey per array element with Gson, then replaces its dates with values
	    // parsed from the raw StartDate and EndDate strings.
	    List<RealmObject> myObjects = new ArrayList<>();
	    try {
			    Gson gson = new GsonBuilder().create();

			    for (int index = 0; index < responseString.length(); index++) {
				    Journey tempModel = gson.fromJson(responseString.get(index).toString(), Journey.class);

				    JSONObject journeyObject = responseString.getJSONObject(index);
				    // getString throws if either key is missing, and the catch below then ends the
				    // loop.
				    String sDateTime = journeyObject.getString("StartDate");
				    String eDateTime = journeyObject.getString("EndDate");

				    // Dates are read with the pattern yyyy-MM-dd'T'HH:mm:ss, which has no zone
				    // part; when parsing returns null, the date Gson already set is kept.
				    Date startdate = DateTimeHelper.INSTANCE.parseStringToDate(sDateTime, "yyyy-MM-dd'T'HH:mm:ss");
				    if (startdate != null) {tempModel.setStartDate(startdate);}
				    Date enddate = DateTimeHelper.INSTANCE.parseStringToDate(eDateTime, "yyyy-MM-dd'T'HH:mm:ss");
				    if (enddate != null) {tempModel.setEndDate(enddate);}
				    // The id is the service id followed by the string form of the end date, so it
				    // relies on the end date set just above.
				    tempModel.setId("" + tempModel.getServiceId()+ tempModel.getEndDate());
				    myObjects.add(tempModel);
			    }
	    } catch (JSONException e) {
				e.printStackTrace();
				// Errors go to the static listener, and the list built so far is still returned.
				mListener.onError();
	    }
	    return myObjects;
    }
}
