/*
 * Base for the app's HTTP requests. It holds the target URL, a request model and the method, which
 * is POST unless changed, and leaves the actual call to makeAPICall in subclasses.
 * setupResponseHandler routes loopj callbacks into onSuccess, onFailure and onRetry. Those decode
 * bodies as UTF-8, parse them as JSON where possible, and store status codes, error codes and
 * messages for the getters. executeRequest calls at once or waits for a connectivity broadcast,
 * subclasses report completion via fireRequestFinished, and cancelRequest removes the listener,
 * the wait and the client's requests.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import javax.annotation.Nullable;

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.BaseRequestModel;
import landezo.matrixtelematics.com.matrixfleet.utils.ApiHost;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewBaseRequest {

    private static final String TAG = NewBaseRequest.class.getSimpleName();
    /**
     * Lets the anonymous handler and receiver below reach this request, since this inside them
     * refers to the inner object.
     */
    protected final NewBaseRequest mRequest = this;
    protected static int TIMEOUT = 45 * 1000;
    private BaseRequestModel mModel;
    protected String mUrl;
    protected String mOriginalURL;
    public static final int REQUEST_METHOD_GET = 1;
    public static final int REQUEST_METHOD_POST = 2;
    protected int mMethod;
    protected AsyncHttpResponseHandler mResponseHandler;
    /**
     * Set by setRequestHandler and cleared by cancelRequest; fireRequestFinished does nothing
     * while it is null.
     */
    protected RequestHandler mRequestHandler;
    protected AsyncHttpClient mClient;

    // Used for json response
    protected JSONObject mResponseObject;
    protected JSONObject mErrorResponseObject;
    protected int mHTTPStatusCode;
    protected int mErrorStatusCode;
    protected String mHTTPStatusMessage;
    protected String mErrorStatusMessage;
    protected String mErrorResponseString;
    protected Header[] mHeaders;
    protected JSONObject mJSONBody;
    protected String mResponseString;

    /**
     * Stores what ApiHost.rewrite returns rather than the argument itself, so getUrl gives the
     * rewritten form.
     */
    public void setUrl(String url) {
        mUrl = ApiHost.rewrite(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public NewBaseRequest(BaseRequestModel model) {
        mModel = model;
        mMethod = REQUEST_METHOD_POST;

    }

    public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
        mResponseHandler = responseHandler;
    }

    public AsyncHttpResponseHandler getResponseHandler() {
        return mResponseHandler;
    }

    /**
     * Installs a loopj handler that forwards each callback to this request's own methods, so
     * subclass overrides run. It replaces any handler set earlier.
     */
    public void setupResponseHandler() {

        setResponseHandler(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                mRequest.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                mRequest.onFailure(statusCode, headers, errorResponse, error);
            }

            @Override
            public void onRetry(int retryNo) {

                mRequest.onRetry(retryNo);
            }
        });
    }

    /**
     * Sets the status to -1 until the retried attempt answers, so a code from an earlier attempt
     * is not read as current.
     */
    public void onRetry(int retryNo) {
        mHTTPStatusCode = -1;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        mHTTPStatusCode = statusCode;
        mHeaders = headers;

        if (responseBody != null) {
            try {
                mResponseString = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (mResponseString != null) {

            // A body that is not a JSON object, such as plain text or an array, throws here. The
            // text stays in mResponseString and the error fields are not touched.
            try {
                mResponseObject = new JSONObject(mResponseString);
                loadDetailsFromJSONResponse();
            } catch (JSONException e) {
                //this call was not a json
            }
        }
    }

    /**
     * Records the status and headers, then takes error details from the body when it decodes. With
     * no decoded error string, a Throwable's localized message becomes the error string.
     */
    public void onFailure(int statusCode, @Nullable Header[] headers, @Nullable byte[] errorResponse, @Nullable Throwable error) {
        mHTTPStatusCode = statusCode;
        mHeaders = headers;

        if (errorResponse != null)
            try {
                mErrorResponseString = new String(errorResponse, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        if (mErrorResponseString != null) {
            try {
                mErrorResponseObject = new JSONObject(mErrorResponseString);
                // The failure's own ErrorCode/ErrorDescription are what callers read as the error status.
                setErrorStatusCode(mErrorResponseObject.optInt("ErrorCode", -1));
                setErrorStatusMessage(mErrorResponseObject.optString("ErrorDescription", ""));
                Log.d(TAG, "Error response: " + errorResponse + " ; On Failure Code - " + String.valueOf(statusCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (error != null) {
            // This message is only kept as text; it is never parsed as JSON.
            mErrorResponseString = error.getLocalizedMessage();
        }
        if (error != null) {
            Log.e(TAG, "Error with request: " + error.getMessage());
        }

    }

    /**
     * Subclasses call this at the end of their success and failure callbacks. After cancelRequest
     * has cleared the handler, a late response notifies no one.
     */
    public void fireRequestFinished() {
        if (mRequestHandler != null)
            mRequestHandler.requestFinished(mRequest);
    }

    /**
     * Clears the listener first so nothing is reported after cancelling. It then drops any pending
     * reconnect wait and cancels this context's requests on the client, interrupting any in
     * progress.
     */
    public void cancelRequest(Context context) {
        mRequestHandler = null;
        try {
            context.unregisterReceiver(bcrNetworkChanged);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered
        }
        if (mClient != null) {
            mClient.cancelRequests(context, true);
        }
    }

    /**
     * Defaults are -1 and an empty string. {"ErrorCode":5,"ErrorDescription":"Bad"} gives 5 and
     * Bad, and {} gives -1 and an empty message, so an HTTP success can still carry an error code.
     */
    public void loadDetailsFromJSONResponse() {
        if (mResponseObject != null) {

            setErrorStatusCode(getResponseObject().optInt("ErrorCode", -1));
            mErrorStatusMessage = getResponseObject().optString("ErrorDescription", "");
            setErrorStatusMessage(mErrorStatusMessage);
        }
    }


    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public void setErrorStatusCode(int errorStatusCode) {
        this.mErrorStatusCode = errorStatusCode;
    }

    public String getErrorStatusMessage() {
        return mErrorStatusMessage;
    }

    public void setErrorStatusMessage(String mErrorStatusMessage) {
        this.mErrorStatusMessage = mErrorStatusMessage;
    }

    // Retries the request once connectivity comes back
    private BroadcastReceiver bcrNetworkChanged = new BroadcastReceiver() {
        // Checks every connectivity broadcast. While still offline it stays registered; on the
        // first connected one it runs the request and unregisters, so it fires once.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.networkConnected(context)) {
                executeRequest(context);
                context.unregisterReceiver(this);
            }
        }
    };

    /**
     * When offline, the call is deferred until the receiver sees a connection, instead of failing
     * straight away.
     */
    public void executeRequest(Context context) {
        if (Utils.networkConnected(context)) {
            makeAPICall(context);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(bcrNetworkChanged, filter);
        }
    }

    public abstract void makeAPICall(Context context);

    public void setMethod(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * Receives the finished request itself, so the listener reads the outcome through getters such
     * as getHTTPStatusCode and getErrorStatusCode.
     */
    public interface RequestHandler {
        void requestFinished(NewBaseRequest request);
    }

    public void setRequestHandler(RequestHandler handler) {
        mRequestHandler = handler;
    }

    public RequestHandler getRequestHandler() {
        return mRequestHandler;
    }

    public String getErrorResponseString() {
        return mErrorResponseString;
    }

    public JSONObject getErrorResponseObject() {
        return mErrorResponseObject;
    }

    public int getHTTPStatusCode() {
        return mHTTPStatusCode;
    }

    public int getErrorStatusCode() {
        return mErrorStatusCode;
    }

    public String getResponseString() {
        return mResponseString;
    }

    public void setResponseString(String string) {
        mResponseString = string;
    }
}
