/*
 * Sends an OAuth request model as a JSON body with no session check: executeRequest goes straight
 * to makeAPICall. The body is the model's JSON body when one is set; otherwise it is a JSON object
 * built from the model's string parameters. mMethod selects POST, and every other code is sent as
 * GET.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest;

public class OAuthRequest extends NewBaseRequest {

    private OAuthBaseRequestModel mModel;

    //Initializer
    public OAuthRequest(OAuthBaseRequestModel model) {
        super(model);
        mModel = model;
        setupResponseHandler();
    }

    @Override
    public void executeRequest(Context context) {
        // Unlike NewDefaultRequest, no token check or wait for the network comes first.
        makeAPICall(context);
    }

    @Override
    public void makeAPICall(Context context) {
        // Default client constructor, not the port-specific one used by NewDefaultRequest.
        mClient = new AsyncHttpClient();

        mClient.setTimeout(TIMEOUT);

        mClient.addHeader("ocular", "");

        // mOriginalURL is set only after the URL check; a null model returns after it is set, with
        // nothing sent.
        if (mUrl == null) return;

        mOriginalURL = mUrl;

        if (mModel == null) return;


        // Without a JSON body set, the string parameters are sent as the body.
        mJSONBody = mModel.getJSONBody() != null ? mModel.getJSONBody() : new JSONObject(mModel.getOAuthStringParams());

        StringEntity entity;
        try {
            entity = new StringEntity(mJSONBody.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));

        // Any code other than POST, including PUT or PATCH, goes out as GET with the entity
        // attached.
        if (mMethod == NewDefaultRequest.REQUEST_METHOD_POST) {
            mClient.post(context, mUrl, entity, "application/json", getResponseHandler());
        } else {
            mClient.get(context, mUrl, entity, "application/json", getResponseHandler());
        }
    }
}
