/*
 * Sends a forgotten-password request for an email address and reports the HTTP outcome to a
 * listener. As in the change-password flow, the request model is built, serialised with Gson, and
 * re-parsed into a JSONObject that becomes the model's body. The model is then wrapped in a
 * ForgottenPasswordRequest whose handler turns the status into onSuccess or onError. The call is
 * started through the application context, and the result arrives asynchronously through that
 * handler.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ForgotPasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ForgottenPasswordRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ForgottenPasswordRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordInteractorImpl implements ForgotPasswordInteractor {

    /**
     * @param email email
     * @param listener success listener
     */
    @Override
    public void forgottenPassword(String email, Listener listener) {

        ForgottenPasswordRequestModel forgottenPasswordRequestModel = new ForgottenPasswordRequestModel();
        forgottenPasswordRequestModel.setEmail(email);
        // The app id is the literal string "0", which matches the value the change-password
        // request uses.
        forgottenPasswordRequestModel.setAppId("0");

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(forgottenPasswordRequestModel);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            listener.onError();
        }

        forgottenPasswordRequestModel.setJSONBody(jsonObject);
        // No auth header is attached, because this request only needs the email address.
        forgottenPasswordRequestModel.setUseAuthHeader(false);

        ForgottenPasswordRequest forgottenPasswordRequest = new ForgottenPasswordRequest(forgottenPasswordRequestModel);
        forgottenPasswordRequest.setMethod(2);
        forgottenPasswordRequest.setRequestHandler(response -> {

            // Only HTTP 200 counts as success; any other status, such as 400 or 500, calls
            // onError.
            if(response.getHTTPStatusCode() == HttpURLConnection.HTTP_OK){
                listener.onSuccess();
            }else{
                listener.onError();
            }
        });

        forgottenPasswordRequest.makeAPICall(AppDelegate.getAppContext());
    }
}
