/*
 * Base for OAuth request models, holding an optional JSON body and a map of string parameters.
 * getOAuthStringParams builds the map lazily. It calls the subclass hook addToOAUthStringParams
 * with an empty map and keeps whatever map the hook returns, so a subclass may fill the given map
 * or return a new one.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class OAuthBaseRequestModel extends BaseRequestModel {
    private JSONObject mJSONBody;
    private HashMap<String, String> mOAuthStringParams;

    public JSONObject getJSONBody()
    {
        return mJSONBody;
    }

    public void setJSONBody(JSONObject jsonBody)
    {
        mJSONBody = jsonBody;
    }

    public void addOAUthStringParams()
    {
        HashMap<String, String> oauthParamsHashMap = new HashMap<>();

        HashMap<String, String> map = addToOAUthStringParams(oauthParamsHashMap);

        mOAuthStringParams = map;
    }

    public abstract HashMap<String,String> addToOAUthStringParams(HashMap<String, String> oauthParamsHashMap);

    public HashMap<String, String> getOAuthStringParams()
    {
        // Built once; later calls return the cached map until setOAuthStringParams replaces it.
        if(mOAuthStringParams == null) {
            addOAUthStringParams();
        }
        return mOAuthStringParams;
    }

    public void setOAuthStringParams(HashMap<String, String> oathStringParams)
    {
        mOAuthStringParams = oathStringParams;
    }
}
