/*
 * Token request against a separate connect/token path. Callbacks forward to OAuthRequest without
 * logging, and success or failure then notifies the registered handler while a retry does not.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthBaseRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthRequest;

public class OAuthRefreshTokenRequest extends OAuthRequest {

    private static final String TAG = "OAuthRefreshTokenRequest";

    public OAuthRefreshTokenRequest(OAuthBaseRequestModel model) {
        super(model);

        setUrl("https://auth.example/api/auth/connect/token");
    }

    public void onRetry(int statusCode) {
        super.onRetry(statusCode);
    }

    /**
     * super.onSuccess runs first, so the handler sees its effects.
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        fireRequestFinished();
    }

    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        super.onFailure(statusCode, headers, errorResponse, error);
        fireRequestFinished();
    }
}
