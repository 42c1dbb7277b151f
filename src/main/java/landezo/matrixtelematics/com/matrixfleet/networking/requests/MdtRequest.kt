/*
 * Sends a request to the mobile service MDT endpoint through the shared NewDefaultRequest flow,
 * and fires the finished signal after the base class has handled either outcome.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests

import cz.msebera.android.httpclient.Header

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel

class MdtRequest(model: NewDefaultRequestModel) : NewDefaultRequest(model) {

    init {
        url = "https://api.vendor.example/apimobileoauth/mobile/mobileservicemdt"
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
        super.onSuccess(statusCode, headers, responseBody)
        fireRequestFinished()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: ByteArray?, error: Throwable?) {
        super.onFailure(statusCode, headers, errorResponse, error)
        // Completion fires on failure as well as on success, so waiting callers are released
        // whichever way the call ends.
        fireRequestFinished()
    }

}
