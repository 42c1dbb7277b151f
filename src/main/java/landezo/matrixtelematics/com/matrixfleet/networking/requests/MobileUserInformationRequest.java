/*
 * Requests the mobile user information endpoint. The model goes to the superclass and the URL is
 * fixed in the constructor. Each callback defers to the superclass and logs, with success and
 * failure then notifying the handler and a retry only logging.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel;

public class MobileUserInformationRequest extends NewDefaultRequest {

    private static final String TAG = "LoginRequest";

    public MobileUserInformationRequest(NewDefaultRequestModel model) {
        super(model);

        setUrl("https://service.example/apimobileoauth/mobile/mobileuserinformation");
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
     * Completion is reported on failure too, so the caller can read the stored error through the
     * request it receives.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Log.d(TAG, "onFailure");
        fireRequestFinished();
    }


}
