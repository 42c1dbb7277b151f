/*
 * Sends mobile service telemetry through the shared NewDefaultRequest flow, leaving response
 * handling to the base class and firing the finished signal after success or failure.
 */
package landezo.matrixtelematics.com.matrixfleet.networking.requests

import cz.msebera.android.httpclient.Header

import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequestModel

class DiagnosticReportRequest(model: NewDefaultRequestModel) : NewDefaultRequest(model) {

    init {
        // Set in init, so the endpoint is fixed before the request built from the model can be
        // sent.
        url = "https://api.vendor.example/apimobileoauth/mobile/mobileservicetelemetry"
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
        super.onSuccess(statusCode, headers, responseBody)
        fireRequestFinished()
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: ByteArray?, error: Throwable?) {
        super.onFailure(statusCode, headers, errorResponse, error)
        super.onFailure(statusCode, headers, errorResponse, error)
        fireRequestFinished()
    }

}
