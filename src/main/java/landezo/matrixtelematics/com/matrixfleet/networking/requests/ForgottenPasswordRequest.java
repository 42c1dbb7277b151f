/*
 * Requests the SocialDriver forgotten-password path. The model goes to the superclass, the URL is
 * fixed in the constructor, and every callback runs the superclass version first. Success and
 * failure both end in fireRequestFinished, while a retry only logs and does not finish the
 * request.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class ForgottenPasswordRequest extends NewDefaultRequest {

    private static final String TAG = "ForgotPasswordRequest";


    public ForgottenPasswordRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/api/SocialDriver/ForgottenPassword");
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
