/*
 * Binds the shared NewDefaultRequest behaviour to the configuration endpoint and logs retries and
 * results. Response handling stays in the parent, and this class calls fireRequestFinished once a
 * callback ends.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class UpdateConfigurationRequest extends NewDefaultRequest {
    /**
     * Kept short, unlike the class name, and used only as the log tag.
     */
    private static final String TAG = "UpdateConfigurationRq";

    public UpdateConfigurationRequest(NewDefaultRequestModel model) {
        super(model);
        // Called after super(model), so this assignment overrides any URL set while the parent was
        // being constructed.
        setUrl("https://service.example/apimobileoauth/mobile/configuration");
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        Log.d(TAG, "onRetry");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        // Failure also ends with fireRequestFinished, so this completion signal does not mean the
        // call succeeded.
        fireRequestFinished();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
