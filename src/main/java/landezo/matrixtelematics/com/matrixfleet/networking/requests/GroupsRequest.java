/*
 * Requests the mobile group endpoint. The constructor fixes the URL after passing the model up.
 * The callbacks forward to the superclass and log, then call fireRequestFinished on success or
 * failure but not on retry.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class GroupsRequest extends NewDefaultRequest {

    private static final String TAG = "GroupsRequest";

    public GroupsRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/apimobileoauth/mobile/mobilegroup");
    }

    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        Log.d(TAG, "onRetry");
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        // Called after super.onSuccess, so anything the superclass takes from the body is ready
        // when the handler is told.
        fireRequestFinished();
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
