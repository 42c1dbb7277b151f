/*
 * Wraps the call to the vehicle-mode endpoint. The constructor passes the model to
 * NewDefaultRequest and sets the URL. Each callback lets the base class handle the event first,
 * then logs it.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

/**
 * Reads the modes of vehicles (GET, body = the service ids) or sets a pending mode (PATCH).
 */
public class ModesRequest extends NewDefaultRequest {

    private static final String TAG = ModesRequest.class.getSimpleName();

    public ModesRequest(NewDefaultRequestModel model) {
        super(model);
        setUrl("https://service.example/apimobileoauth/mobile/mobileservicemode");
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

    /**
     * Success and failure both end in fireRequestFinished, so the finish notice goes out whatever
     * the outcome. onRetry leaves it out because the request is still running.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
