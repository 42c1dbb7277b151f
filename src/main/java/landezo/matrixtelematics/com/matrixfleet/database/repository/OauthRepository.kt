/*
 * Logs a user in with the OAuth password grant and refreshes the token with the refresh-token
 * grant. Each sends its request through the request layer and passes the reply to storeSession.
 * storeSession turns a 200 reply that holds access_token into a Session and writes it to Realm.
 * login then chooses one listener callback from that Session or from the reply's error fields.
 * updateRefreshToken reads the first stored Session, so it only sends anything once a Session has
 * been stored.
 */
package landezo.matrixtelematics.com.matrixfleet.database.repository

import android.content.Context
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.request.TokenRequest
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnRefreshOAuthAccessToken
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserLoginInterface
import landezo.matrixtelematics.com.matrixfleet.model.Session
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthBaseRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.OAuthRefreshAccessTokenRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.OAuthAccessTokenRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.OAuthRefreshAccessTokenRequest
import com.google.gson.GsonBuilder

/**
 * Gets and refreshes the OAuth token through the loopj request layer and keeps the Realm Session
 * that every request reads.
 */
class OauthRepository {

    fun login(userName: String, password: String, listener: UserLoginInterface) {
        val context = AppDelegate.getAppContext()
        // The anonymous model fills the parameter map it is handed with the password-grant fields.
        // The credentials come from the captured arguments and the client id from the app's string
        // resource.
        val model = object : OAuthBaseRequestModel() {
            override fun addToOAUthStringParams(oauthParamsHashMap: HashMap<String, String>) = oauthParamsHashMap.apply {
                put("username", userName)
                put("password", password)
                put("grant_type", TokenRequest.OAUTH_PASSWORD)
                put("client_id", context.getString(R.string.APP_ID_VALUE))
            }
        }
        val request = OAuthAccessTokenRequest(model)
        // The reply is stored before any callback, so on success the Session is already in Realm
        // when onSuccess runs. The branches are checked in order: a stored Session wins. Otherwise
        // the error field selects the not-verified or temporary-password callback. Otherwise
        // onError gets the error description, then the raw error string, then an empty string.
        request.setRequestHandler { response ->
            val session = storeSession(response, userName)
            val error = response.errorResponseObject
            when {
                session != null -> listener.onSuccess(session)
                error?.optString("error") == ERROR_NOT_VERIFIED -> listener.onUserNotVerified()
                error?.optString("error") == ERROR_CHANGE_PASSWORD -> listener.onUserNeedsToChangePassword()
                else -> listener.onError(error?.optString("error_description") ?: response.errorResponseString ?: "")
            }
        }
        request.executeRequest(context)
    }

    /** Sends the stored refresh token; without a stored Session there is nothing to refresh. */
    fun updateRefreshToken(listener: OnRefreshOAuthAccessToken, context: Context) {
        val current = RealmUtility.getRealmInstance().where(Session::class.java).findFirst() ?: return
        // The name is read now and captured by the handler, because storeSession overwrites
        // whatever name the parsed reply carries with the one passed to it.
        val userName = current.userName
        val model = OAuthRefreshAccessTokenRequestModel()
        model.clientID = current.clientId
        model.grantType = TokenRequest.OAUTH_REFRESH_TOKEN
        model.refreshToken = current.refreshToken
        val request = OAuthRefreshAccessTokenRequest(model)
        // Only a stored Session reaches the listener; a refresh whose reply holds no token calls
        // nothing at all.
        request.setRequestHandler { response -> storeSession(response, userName)?.let { listener.onSuccess(it) } }
        request.executeRequest(context)
    }

    /** The token reply as the stored Session, timed from now; null when the reply holds no token. */
    private fun storeSession(response: NewBaseRequest, userName: String): Session? {
        val json = response.responseObject
        // A status other than 200, a missing body, or a body without access_token each give null.
        // login reports that as an error and updateRefreshToken ignores it.
        if (response.httpStatusCode != 200 || json == null || !json.has("access_token")) return null
        val session = GsonBuilder().create().fromJson(json.toString(), Session::class.java)
        // The id is fixed at 1, and the timestamp is the device clock when the reply arrived, not
        // a value taken from the reply.
        session.id = 1
        session.userName = userName
        session.createdTimeStamp = System.currentTimeMillis()
        // The row is written with a null second argument, and the same object passed in is
        // returned to the caller.
        RealmUtility.addNewRow(session, null)
        return session
    }

    companion object {
        /** Token endpoint "error" values that are not a plain failure. */
        const val ERROR_NOT_VERIFIED = "user_not_verified"
        const val ERROR_CHANGE_PASSWORD = "temporary_password"
    }
}
