/*
 * Targets the same token path as OAuthAccessTokenRequest and differs from it here only by not
 * logging. Success and failure defer to OAuthRequest and then call fireRequestFinished, while a
 * retry only forwards.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthBaseRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthRequest;

public class OAuthRefreshAccessTokenRequest extends OAuthRequest {

    public OAuthRefreshAccessTokenRequest(OAuthBaseRequestModel model) {
        super(model);

        setUrl("https://auth.example/OAuth/token");
    }

    public void onRetry(int statusCode) {
        super.onRetry(statusCode);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        fireRequestFinished();
    }

    /**
     * Failure still completes the request, so the listener is told either way.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        super.onFailure(statusCode, headers, errorResponse, error);
        fireRequestFinished();
    }
}
