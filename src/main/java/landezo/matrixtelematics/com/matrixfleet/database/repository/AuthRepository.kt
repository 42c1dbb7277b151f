/*
 * Handles sign-in and the calls made around it: an OAuth login, fetching the signed-in user's
 * details and permissions, changing a temporary password and resending a verification email.
 * makeOAuthRequest stores the returned session through SessionService and only then calls
 * getUserDetails, passing the caller's listener on. getUserDetails writes the parsed user into
 * Realm and reports success only after Realm signals the change. The two calls made before sign-in
 * build their JSON body from the request model with Gson and switch off the auth header. Each
 * method reports its result through the listener passed to it.
 */
package landezo.matrixtelematics.com.matrixfleet.database.repository

import android.util.Log
import com.google.gson.GsonBuilder
import io.realm.Realm
import io.realm.RealmChangeListener
import java.util.ArrayList
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.database.RoomService
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionService
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository
import landezo.matrixtelematics.com.matrixfleet.interfaces.ChangeTemporaryPasswordListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.GetUserDetailsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnResendVerificationEmailListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserLoginInterface
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserPermissionsListener
import landezo.matrixtelematics.com.matrixfleet.model.Permissions
import landezo.matrixtelematics.com.matrixfleet.model.Session
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ChangeTemporaryPasswordRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.MobileUserInformationRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.MobileUserPermissionsRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.ResendEmailRequestModel
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ChangeTemporaryPasswordRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.MobileUserInformationRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.MobileUserPermissionsRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requests.ResendEmailRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AuthRepository {

    // Authentication
    fun makeOAuthRequest(userName: String, password: String, listener: GetUserDetailsListener) {
        OauthRepository().login(userName, password, object : UserLoginInterface {

            override fun onSuccess(session: Session) {
                Log.d("makeOAuthRequest", "onSuccess")

                val db = RoomService.getAppDataBase(AppDelegate.getAppContext())
                // Maps the network Session into its stored entity form; the new name shadows the
                // callback parameter, so the next line stores the mapped value.
                val session = OAuthRepository.mapSessionToEntity(session)

                // The token is inserted before getUserDetails runs, and the same listener is
                // handed on, so the caller's onSuccess receives a User rather than the session.
                SessionService(db).insertTokenTmp(session)

                getUserDetails(listener)
            }

            override fun onError(errorText: String) {
                Log.d("makeOAuthRequest", "onError")
                listener.onError(errorText)
            }

            override fun onUserNotVerified() {
                Log.d("makeOAuthRequest", "onUserNotVerified")

                listener.onUserNotVerified()
            }

            override fun onUserNeedsToChangePassword() {
                Log.d("makeOAuthRequest", "onUserNeedsToChangePassword")
                listener.onUserNeedsToChangePassword()
            }
        })
    }

    /**
     * Fetches the user profile, merges it with the user already stored in Realm and saves the
     * result. The caller's onSuccess fires from the Realm change listener after the save, not
     * directly from the network callback.
     */
    fun getUserDetails(listener: GetUserDetailsListener) {
        val request = MobileUserInformationRequest(MobileUserInformationRequestModel())
        request.setMethod(1)

        request.setRequestHandler { response ->
            if (response.httpStatusCode == 200) {

                val gson = GsonBuilder().create()

                val realm = RealmUtility.getRealmInstance()
                // The previously stored user is read before the new one is built, so it can supply
                // the locally kept settings.
                val currentUser = realm.where(User::class.java).findFirst()

                val user = gson.fromJson(request.responseObject.toString(), User::class.java)

                // Every saved user gets id 1, whatever the server sent.
                user.id = 1

                // On first run no user is stored, so the unit preference comes from the device
                // locale. Later runs copy selectedGroupId and unitPreference from the stored row,
                // so a chosen group and unit survive a profile refresh.
                if (currentUser == null) {
                    user.unitPreference = initializeUnitPreference()
                } else {
                    user.selectedGroupId = currentUser.selectedGroupId
                    user.unitPreference = currentUser.unitPreference
                }

                // Notify once the row is stored, then stop listening
                RealmUtility.addNewRow(user, object : RealmChangeListener<Realm> {
                    override fun onChange(o: Realm) {
                        realm.removeChangeListener(this)
                        listener.onSuccess(user)
                    }
                })
            }
        }

        request.executeRequest(AppDelegate.getAppContext())
    }

    /**
     * Fetches the permission list and hands it to the listener as Permissions objects, one for
     * each element of the top-level JSON array in the response body.
     */
    fun getUserPermissions(listener: UserPermissionsListener) {
        val request = MobileUserPermissionsRequest(MobileUserPermissionsRequestModel())
        request.setMethod(1)

        request.setRequestHandler { response: NewBaseRequest ->

            if (response.httpStatusCode == 200) {
                val array = ArrayList<Permissions>()

                // A malformed element aborts the whole parse, so the listener gets a single error
                // and never a partial list. For example, in an array of three whose second element
                // is not an object, the first parsed item is discarded and onError is called.
                try {
                    val jsonArray = JSONArray(response.responseString)

                    val gson = GsonBuilder().create()

                    for (i in 0 until jsonArray.length()) {
                        val permission = gson.fromJson(jsonArray.getJSONObject(i).toString(), Permissions::class.java)
                        array.add(permission)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    listener.onError("Could not get permissions")
                    return@setRequestHandler
                }

                listener.onSuccess(array)

            } else if (response.errorStatusMessage != null) {
                listener.onError(response.errorStatusCode, response.errorStatusMessage)
            }
        }

        request.executeRequest(AppDelegate.getAppContext())
    }

    /**
     * Called only when no user is stored yet, to seed the new user's unit preference.
     */
    internal fun initializeUnitPreference() : Int {
        // isO3Country gives the three-letter ISO 3166 code, such as "USA" or "GBR". DEU maps to 2
        // (km). USA, GBR and every other or empty country map to 1 (miles).
        val unitPreference = when(AppDelegate.getAppContext().resources.configuration.locale.isO3Country) {
            "USA" -> 1
            "DEU" -> 2
            "GBR" -> 1
            else -> 1
        }

        return unitPreference
    }

    fun changeTemporaryPassword(user: String?, password: String?, tempPassword: String?, listener: ChangeTemporaryPasswordListener) {
        // All three strings must be non-null; the !! checks throw before any request is built.
        val requestModel = ChangeTemporaryPasswordRequestModel("0", user!!, password!!, tempPassword!!)

        val request = ChangeTemporaryPasswordRequest(requestModel)
        request.setMethod(2)
        requestModel.setUseAuthHeader(false)

        val gson = GsonBuilder().create()
        val jsonString = gson.toJson(requestModel)

        var json: JSONObject? = null

        // Turns the model into an org.json object for the body by going through Gson. If parsing
        // fails, the error is logged and jsonBody is set to null.
        try {
            json = JSONObject(jsonString)
        } catch (err: org.json.JSONException) {
            Log.e("Error", err.message)
        }

        requestModel.jsonBody = json

        // Any status other than 200 sends the same fixed error text to the listener.
        request.setRequestHandler {
            if (it.httpStatusCode == 200) {
                listener.onSuccess()
            } else {
                listener.onError("An error occurred")
            }
        }

        request.makeAPICall(AppDelegate.getAppContext())
    }

    fun resendVerificationEmail(userName: String?, listener: OnResendVerificationEmailListener) {
        // userName must be non-null, or the !! throws. The body is built the same way as in
        // changeTemporaryPassword.
        val emailRequest = ResendEmailRequestModel("3", userName!!)
        val resendRequest = ResendEmailRequest(emailRequest)

        val gson = GsonBuilder().create()
        val jsonString = gson.toJson(emailRequest)

        var json: JSONObject? = null

        try {
            json = JSONObject(jsonString)
        }
        catch (err: org.json.JSONException) {
            Log.e("Error", err.message)
        }

        emailRequest.jsonBody = json
        // Sent before sign-in, so without the auth header.
        emailRequest.setUseAuthHeader(false)
        resendRequest.setMethod(2)

        // The status is read from resendRequest itself rather than from the handler's response
        // argument. A 200 means the email was resent; any other status counts as a failure.
        resendRequest.setRequestHandler { response ->
            if (resendRequest.getHTTPStatusCode() == 200) {
                listener.verificationEmailResent()
            } else {
                listener.verificationEmailResendFailure()
            }
        }

        resendRequest.makeAPICall(AppDelegate.getAppContext())
    }
}
