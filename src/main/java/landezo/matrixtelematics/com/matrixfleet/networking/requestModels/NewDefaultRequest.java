/*
 * Sends an authenticated JSON request for a NewDefaultRequestModel through AsyncHttpClient.
 * executeRequest first checks that the session stored in Realm has not expired. If it has expired,
 * it asks OauthRepository to refresh the token and makes the call in the callback. If the network
 * is down, it registers a receiver that retries executeRequest once connectivity returns.
 * makeAPICall builds a fresh client and adds a device-information header, plus an Authorization
 * header from the session when the model asks for one. It then sends the model's JSON array or
 * body with the HTTP verb chosen by mMethod.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionService;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository;
import landezo.matrixtelematics.com.matrixfleet.database.repository.OauthRepository;
import landezo.matrixtelematics.com.matrixfleet.model.Session;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.NewBaseRequest;
import landezo.matrixtelematics.com.matrixfleet.utils.RootUtil;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

public class NewDefaultRequest extends NewBaseRequest {

    /**
     * Codes for mMethod, set through setMethod by callers and matched in this class's and
     * OAuthRequest's makeAPICall.
     */
    public static final int REQUEST_METHOD_GET = 1;
    public static final int REQUEST_METHOD_POST = 2;
    public static final int REQUEST_METHOD_DELETE = 3;
    public static final int REQUEST_METHOD_PUT = 4;
    public static final int REQUEST_METHOD_PATCH = 5;
    private static final String TAG = NewDefaultRequest.class.getSimpleName();
    public static final String DEVICE_INFORMATION_HEADER = "DeviceInformation";

    private NewDefaultRequestModel mModel;

    /**
     * Keeps the model typed as NewDefaultRequestModel so makeAPICall can read its JSON body, JSON
     * array and auth flag.
     */
    public NewDefaultRequest(NewDefaultRequestModel model) {
        super(model);
        mModel = model;
        setupResponseHandler();
    }

    @Override
    public void executeRequest(final Context context) {
        // A missing session counts as expired and takes the refresh path; otherwise the session is
        // valid while less time has passed since creation than its lifetime.
        if (isAccessTokenValid()) {
            if (Utils.networkConnected(context)) {
                makeAPICall(context);
            } else {
                // Retry once the network comes back
                IntentFilter intentFilter = new IntentFilter();
                // The receiver re-runs executeRequest, so the token is checked again before the
                // retry rather than calling makeAPICall directly.
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(bcrNetworkChanged, intentFilter);
            }
        } else {
            OauthRepository oauthRepository = new OauthRepository();

            // The callback calls makeAPICall without the network check. makeAPICall reads the
            // Authorization header from the Realm session, not from the session passed here. That
            // session is stored in Room only after the call has started.
            oauthRepository.updateRefreshToken(session -> {
                makeAPICall(context);
                SessionService sessionService = new SessionService(RoomService.getAppDataBase(context));
                sessionService.insertTokenTmp(OAuthRepository.mapSessionToEntity(session));
            }, context);
        }
    }

    private Session getSession() {
        Realm realm = RealmUtility.getRealmInstance();
        Session session = realm.where(Session.class).findFirst();
        return session;
    }

    /**
     * Static form of isAccessTokenValid: returns the stored session while it is unexpired,
     * otherwise null.
     */
    public static Session accessToken() {

        Session session = RealmUtility.getRealmInstance().where(Session.class).findFirst();
        if (session == null) {
            return null;
        }
        // For a lifetime of 3600 seconds this is 3,600,000 ms; a session created 3,599,999 ms ago
        // is returned, one created 3,600,000 ms ago is not, since the comparison below is strict.
        long expiresIn = session.getExpiresInSeconds() * 1000;//expiresIn is returned in seconds. Convert into milliseconds

        long createdTime = session.getCreatedTimeStamp();// it is already in milliseconds

        long timeDifferenceInMillis = System.currentTimeMillis() - createdTime;

        if (timeDifferenceInMillis < expiresIn) {
            return session;
        }
        return null;
    }

    private boolean isAccessTokenValid() {
        Session session = getSession();
        if (session == null) {
            return false;
        }
        long expiresIn = session.getExpiresInSeconds() * 1000;//expiresIn is returned in seconds. Convert into milliseconds
        long createdTime = session.getCreatedTimeStamp();// it is already in milliseconds
        long timeDifferenceInMillis = System.currentTimeMillis() - createdTime;
        return timeDifferenceInMillis < expiresIn;
    }

    /**
     * Unregisters itself only after a broadcast that finds the network connected, so broadcasts
     * that arrive while still offline leave it registered and waiting.
     */
    private BroadcastReceiver bcrNetworkChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.networkConnected(context)) {
                executeRequest(context);
                context.unregisterReceiver(this);
            }
        }
    };

    /**
     * Value of the DeviceInformation header: a fixed app version, then OS release and API level,
     * manufacturer, model and the root status reported by RootUtil.
     */
    public static String getDeviceDetails() {
        return "App Version: Android 1.8.36(116); Android version: " + Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + "); Phone Manufacturer: " + Build.MANUFACTURER + "; Phone Model: " + Build.MODEL + "; Rooted: " + RootUtil.isDeviceRooted();
    }

    @Override
    public void makeAPICall(Context context) {
        Session session = getSession();

        // A new client for every call; false keeps the library's standard socket factory, and 80
        // and 443 are the HTTP and HTTPS ports.
        mClient = new AsyncHttpClient(false, 80, 443);

        mClient.setTimeout(TIMEOUT);

        mClient.addHeader(DEVICE_INFORMATION_HEADER, getDeviceDetails());

        // When these guards return, the headers are already added, but nothing is sent and the
        // response handler is never called.
        if (mUrl == null) return;//no url

        if (mModel == null) return;//no model

        mOriginalURL = mUrl;

        mJSONBody = mModel.getJSONBody();

        StringEntity entity;
        try {
            // A non-empty JSON array takes priority over the object body; an empty or null array
            // falls back to getJSONBody, which builds the body through addToJSONObject when none
            // was set.
            if (mModel.getJsonArray() != null && mModel.getJsonArray().length() != 0) {
                entity = new StringEntity(mModel.getJsonArray().toString());
            } else {
                entity = new StringEntity(mModel.getJSONBody().toString());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        // The model constructor turns this flag on; a model turns it off with
        // setUseAuthHeader(false).
        if (mModel.isUseAuthHeader()) {
            mClient.addHeader("Authorization", session.getTokenType() + " " + session.getAccessToken());
        }
        if (mMethod == REQUEST_METHOD_POST) {
            mClient.post(context, mUrl, entity, "application/json", getResponseHandler());
        } else {
            if (mMethod == REQUEST_METHOD_GET) {
                // GET also sends the entity, using the library's get overload that accepts a body.
                mClient.get(context, mUrl, entity, "application/json", getResponseHandler());
            } else {
                if (mMethod == REQUEST_METHOD_PUT) {
                    mClient.put(context, mUrl, entity, "application/json", getResponseHandler());
                } else {
                    if (mMethod == REQUEST_METHOD_PATCH) {
                        mClient.patch(context, mUrl, entity, "application/json", getResponseHandler());
                    }
                }
            }
        }
    }
}
