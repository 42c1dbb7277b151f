/*
 * Builds a request that queries a service configuration, with the device configuration id as the
 * last path segment. Callbacks defer to the superclass and log, and success or failure then
 * notifies the registered handler.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class QueryConfigurationUpdateRequest extends NewDefaultRequest {
    private static final String TAG = QueryConfigurationUpdateRequest.class.getSimpleName();
    public QueryConfigurationUpdateRequest(NewDefaultRequestModel model, int deviceConfigurationId) {
        super(model);

        // Plain int concatenation: deviceConfigurationId 8 gives a path ending in
        // configuration/service/8, and 0 gives service/0.
        setUrl("https://service.example/apimobileoauth/mobile/configuration/service/" + deviceConfigurationId);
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
