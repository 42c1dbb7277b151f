/*
 * Request model for refreshing an OAuth access token with a client ID, grant type and refresh
 * token. Gson serializes the fields under snake_case names. The parameter hook returns the same
 * three keys, which OAuthRequest sends as the body when no JSON body is set.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class OAuthRefreshAccessTokenRequestModel extends OAuthBaseRequestModel {

    public static final String TAG = OAuthRefreshAccessTokenRequestModel.class.getSimpleName();

    @SerializedName("client_id")
    private String mClientID;

    @SerializedName("grant_type")
    private String mGrantType;

    @SerializedName("refresh_token")
    private String mRefreshToken;


    public String getClientID()
    {
        return mClientID;
    }

    public void setClientID(String clientID)
    {
        mClientID = clientID;
    }

    public String getGrantType()
    {
        return mGrantType;
    }

    public void setGrantType(String grantType)
    {
        mGrantType = grantType;
    }

    public String getRefreshToken()
    {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken)
    {
        mRefreshToken = refreshToken;
    }

    @Override
    public HashMap<String, String> addToOAUthStringParams(HashMap<String, String> oauthParamsHashMap)
    {
        Log.d(TAG, "addToOAUthStringParams");
        // Builds a new map and ignores the one passed in; a field that was never set still becomes
        // an entry, holding null, since HashMap accepts null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", mClientID);
        params.put("grant_type", mGrantType);
        params.put("refresh_token", mRefreshToken);
        return params;
    }
}
