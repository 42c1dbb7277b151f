/*
 * Requests the mobile service journey summary endpoint. The constructor passes the model up and
 * fixes the URL. The callbacks call the superclass first, log, and on success or failure report
 * completion through fireRequestFinished.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class JourneySummaryRequest extends NewDefaultRequest {

    private static final String TAG = "JourneySummaryRequest";

    public JourneySummaryRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/apimobileoauth/mobile/mobileservicejourneysummary");
    }

    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        Log.d(TAG, "onRetry");
    }

    /**
     * super.onSuccess runs before the handler is notified, so the listener sees the response
     * already handled.
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        fireRequestFinished();
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
