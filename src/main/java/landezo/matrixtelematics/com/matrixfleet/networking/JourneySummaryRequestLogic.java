/*
 * Downloads journey summaries for a set of service ids within a date range and returns them to the
 * listener without storing them. The request model is turned into a JSONObject body through Gson;
 * on an HTTP 200 each element of the JSON array response is parsed into a JourneySummary.
 */
package landezo.matrixtelematics.com.matrixfleet.networking;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.interfaces.JourneySummaryRequestListener;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.JourneySummaryRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.JourneySummaryRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneySummaryRequestLogic {
	private String TAG = JourneySummaryRequestLogic.class.getSimpleName();

	/**
	 * downloads a list of JourneySummary models
	 */
	public void downloadJourneys(List<Integer> serviceIds,
	                             String startDate,
	                             String endDate,
	                             final JourneySummaryRequestListener mListener) {

		JourneySummaryRequestModel requestModel = new JourneySummaryRequestModel();
		// The service ids and both date strings are passed through as given; nothing here parses
		// or checks them.
		requestModel.setServiceIds(serviceIds);
		requestModel.setStartDate(startDate);
		requestModel.setEndDate(endDate);

		final Gson gson = new GsonBuilder().create();

		// set the request body here
		String model = gson.toJson(requestModel);
		JSONObject jsonBody = null;

		try {
			// If the Gson output cannot become a JSONObject, the error is logged and the request
			// is still sent, with a null body.
			jsonBody = new JSONObject(model);
		} catch (JSONException e) {

			Log.e(TAG, e.getMessage());
		}

		requestModel.setJSONBody(jsonBody);

		JourneySummaryRequest requestObj = new JourneySummaryRequest(requestModel);
		requestObj.setRequestHandler(finishedRequest -> {
			if (finishedRequest.getHTTPStatusCode() == 200) {
				List<JourneySummary> journeys = new ArrayList<>();

				JSONArray jsonResponse;
				try {
					jsonResponse = new JSONArray(finishedRequest.getResponseString());
					// A new Gson for each response parses every array element into a
					// JourneySummary.
					Gson localGson = new GsonBuilder().create();
					for (int index = 0; index < jsonResponse.length(); index++) {
						JourneySummary tempJourney = localGson.fromJson(jsonResponse.get(index).toString(), JourneySummary.class);
						journeys.add(tempJourney);
					}
				} catch (JSONException e) {
					// Any parse failure drops the partly built list and calls the no-argument
					// onError; the return skips onSuccess.
					mListener.onError();
					return;
				}
				mListener.onSuccess(journeys);

			} else {
				// Non-200 responses pass on the request's own error code and message, unlike parse
				// failures.
				mListener.onError(finishedRequest.getErrorStatusCode(), finishedRequest.getErrorStatusMessage());
			}
		});

		requestObj.executeRequest(AppDelegate.getAppContext());
	}
}
