/*
 * Token request built on OAuthRequest with an OAuthBaseRequestModel, aimed at the OAuth token
 * path. Each callback runs the superclass version and logs. Success and failure then notify the
 * registered handler.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthBaseRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthRequest;

public class OAuthAccessTokenRequest extends OAuthRequest {

    private static final String TAG = OAuthAccessTokenRequest.class.getSimpleName();

    public OAuthAccessTokenRequest(OAuthBaseRequestModel model) {
        super(model);

        setUrl("https://auth.example/OAuth/token");
    }

    public void onRetry(int statusCode) {
        super.onRetry(statusCode);
        Log.d(TAG, "onRetry");
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Log.d(TAG, "onSuccess");
        fireRequestFinished();
    }

    /**
     * Runs the superclass failure handling before finishing, so the handler sees whatever it
     * recorded.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        super.onFailure(statusCode, headers, errorResponse, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }
}
