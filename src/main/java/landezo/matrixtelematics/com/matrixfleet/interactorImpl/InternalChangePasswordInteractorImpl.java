/*
 * Sends an old-password and new-password pair for a password change and maps the HTTP status to
 * the listener. The model is serialised with Gson and re-parsed into a JSONObject for the body.
 * The model is then wrapped in a ResetPasswordRequest whose handler reports success only for HTTP
 * 200. Unlike the change-password and forgot-password requests, this one sets no app id, makes no
 * setUseAuthHeader(false) call, and is started with executeRequest instead of makeAPICall.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.InternalChangePasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ResetPasswordRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ResetPasswordRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalChangePasswordInteractorImpl implements InternalChangePasswordInteractor {

    /**
     * This is the tag used when logging JSON parse failures from the body conversion below.
     */
    private final String TAG = "IChangePwInteractorImpl";

    /**
     * @param oldPassword old password
     * @param newPassword new password
     * @param listener success listener
     */
    @Override
    public void resetPasswordRequest(String oldPassword, String newPassword, Listener listener) {

        ResetPasswordRequestModel resetPasswordRequestModel = new ResetPasswordRequestModel();
        resetPasswordRequestModel.setNewPassword(newPassword);
        resetPasswordRequestModel.setOldPassword(oldPassword);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(resetPasswordRequestModel);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(resetPasswordRequestModel);
        resetPasswordRequestModel.setJSONBody(jsonObject);
        resetPasswordRequest.setMethod(2);
        resetPasswordRequest.setRequestHandler(response -> {
            // Only status 200 gives onSuccess; any other code, such as 401, gives onError.
            if (response.getHTTPStatusCode() == HttpURLConnection.HTTP_OK) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        });

        // The request runs with the application context, and the handler delivers the outcome
        // later.
        resetPasswordRequest.executeRequest(AppDelegate.getAppContext());

    }
}
