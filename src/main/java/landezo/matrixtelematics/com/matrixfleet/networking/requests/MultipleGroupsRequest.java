/*
 * Requests the mobile multiple-group endpoint and differs from GroupsRequest only in the path it
 * sets. Callbacks defer to the superclass and log, and success or failure then calls
 * fireRequestFinished.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class MultipleGroupsRequest extends NewDefaultRequest {

    private static final String TAG = "GroupsRequest";

    public MultipleGroupsRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/apimobileoauth/mobile/mobilemultiplegroup");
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
     * Failure finishes the request just as success does; only a retry leaves it open.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
