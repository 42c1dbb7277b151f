/*
 * Points the shared NewDefaultRequest flow at the temporary-password change endpoint, and signals
 * completion once the base class has handled a success or a failure.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests

import cz.msebera.android.httpclient.Header

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel

/**
 * Make API request to attempt change user's temporary password
 */

class ChangeTemporaryPasswordRequest(model: NewDefaultRequestModel) : NewDefaultRequest(model) {

    init {
        url = "https://api.vendor.example/api/SocialDriver/ChangeTemporaryPassword"
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
        super.onSuccess(statusCode, headers, responseBody)

        // Runs after super.onSuccess, so completion is signalled only after the base class has
        // seen the response; onFailure keeps the same order.
        fireRequestFinished()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: ByteArray?, error: Throwable?) {
        super.onFailure(statusCode, headers, errorResponse, error)

        fireRequestFinished()
    }
}
