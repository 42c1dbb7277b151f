/*
 * Fetches mobile user permissions through the shared NewDefaultRequest flow. It logs each retry,
 * success and failure, and fires the finished signal once the base class has handled the result.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests

import android.util.Log

import cz.msebera.android.httpclient.Header

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel

class MobileUserPermissionsRequest(model: NewDefaultRequestModel) : NewDefaultRequest(model) {

    init {
        url = "https://api.vendor.example/apimobileoauth/mobile/mobileuserpermissions"
    }

    /**
     * Retries only log; the finished signal comes from onSuccess and onFailure alone.
     */
    override fun onRetry(retryNo: Int) {
        super.onRetry(retryNo)

        Log.d(TAG, "onRetry")
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
        super.onSuccess(statusCode, headers, responseBody)

        Log.d(TAG, "onSuccess")
        fireRequestFinished()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: ByteArray?, e: Throwable?) {
        super.onFailure(statusCode, headers, errorResponse, e)

        Log.d(TAG, "onFailure")

        // Completion is fired on failure too, so callers are not left waiting when the request
        // fails.
        fireRequestFinished()
    }

    companion object {

        private val TAG = "LoginRequest"
    }
}
