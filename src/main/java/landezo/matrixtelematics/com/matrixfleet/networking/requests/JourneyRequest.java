/*
 * Requests the mobile service journey endpoint. The model goes to the superclass and the URL is
 * fixed at construction. Each callback defers to the superclass and logs, and only success and
 * failure go on to notify the registered handler.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class JourneyRequest extends NewDefaultRequest {

    private static final String TAG = "JourneySummaryRequest";

    public JourneyRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/apimobileoauth/mobile/mobileservicejourney");
    }

    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        Log.d(TAG, "onRetry");
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        fireRequestFinished();
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        // A failed call still finishes the request, so a listener waiting on it is not left
        // hanging.
        fireRequestFinished();
    }
}
