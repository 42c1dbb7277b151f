/*
 * Builds a request for the configuration options of one device, with the vehicle id as the last
 * path segment. Callbacks defer to the superclass and log. Success or failure then notifies the
 * registered handler, while a retry does not.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class ConfigOptionsRequest extends NewDefaultRequest {
    private static final String TAG = ConfigOptionsRequest.class.getSimpleName();
    public ConfigOptionsRequest(NewDefaultRequestModel model, int vehicleId) {
        super(model);

        // Plain int concatenation: vehicleId 17 gives a path ending in configuration/device/17,
        // and -1 would give device/-1.
        setUrl("https://service.example/apimobileoauth/mobile/configuration/device/" + vehicleId);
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
        fireRequestFinished();
    }
}
