/*
 * Sends a change-password request built from a token, new password and email, and reports the
 * outcome to a listener. The model is filled, turned into JSON text by Gson, and parsed back into
 * a JSONObject that is stored on the same model as its body. The model is then wrapped in a
 * ChangePasswordRequest whose handler maps the HTTP status to the listener. The call is started
 * with the application context, so the result arrives later through that handler and not as a
 * return value.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ChangePasswordInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ChangePasswordRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ChangePasswordRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordInteractorImpl implements ChangePasswordInteractor {

    /**
     * @param token token
     * @param password password
     * @param email email
     * @param listener success listener
     */
    @Override
    public void changePasswordRequest(String token, String password, String email, final Listener listener) {

        ChangePasswordRequestModel changePasswordRequestModel = new ChangePasswordRequestModel();
        // The app id is sent as the literal string "0", in the same way as in the forgot-password
        // request.
        changePasswordRequestModel.setAppId("0");
        changePasswordRequestModel.setToken(token);
        changePasswordRequestModel.setEmail(email);
        changePasswordRequestModel.setPassword(password);

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(changePasswordRequestModel);

        JSONObject jsonObject = null;

        try {
            // The Gson text is re-parsed because the model carries its body as an org.json
            // JSONObject, not as a string.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        changePasswordRequestModel.setJSONBody(jsonObject);
        // No auth header is attached to this request.
        changePasswordRequestModel.setUseAuthHeader(false);

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(changePasswordRequestModel);
        changePasswordRequest.setMethod(2);
        changePasswordRequest.setRequestHandler(response -> {

            // Only status 200 counts as success; a 201 or 204, for example, still goes to onError.
            if(response.getHTTPStatusCode() == HttpURLConnection.HTTP_OK){
                listener.onSuccess();
            }else{
                listener.onError();
            }
        });

        changePasswordRequest.makeAPICall(AppDelegate.getAppContext());
    }

}
