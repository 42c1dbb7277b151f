/*
 * Wraps the update call for a single vehicle. The constructor builds the URL from the id, and the
 * callbacks defer to NewDefaultRequest before logging.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

/**
 * Updates one vehicle (e.g. its recovery flag); the id goes in the URL path.
 */
public class UpdateVehicleRequest extends NewDefaultRequest {

    private static final String TAG = UpdateVehicleRequest.class.getSimpleName();

    public UpdateVehicleRequest(NewDefaultRequestModel model, int vehicleId) {
        super(model);
        // The id is appended as the last path segment, so vehicle 42 ends the URL in "/42".
        setUrl("https://service.example/apimobileoauth/mobile/mobileservice/" + vehicleId);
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
     * Failure fires the finish notice just as success does, so listeners learn the call ended
     * either way. Retries only log.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
