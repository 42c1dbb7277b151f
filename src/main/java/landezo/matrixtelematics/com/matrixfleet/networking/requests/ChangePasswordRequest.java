/*
 * Builds the request for the SocialDriver change-forgotten-password path. The constructor passes
 * the model to the superclass and fixes the URL. Each callback runs the superclass version first
 * and then logs.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class ChangePasswordRequest extends NewDefaultRequest {

    private static final String TAG = "ChangePasswordRequest";


    public ChangePasswordRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/api/SocialDriver/ChangeForgottenPassword");
    }

    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        Log.d(TAG, "onRetry");
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        // Runs after super.onSuccess returns, so whatever the superclass records is in place when
        // the handler is notified. onFailure does the same, so the listener hears the outcome
        // either way.
        fireRequestFinished();
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
