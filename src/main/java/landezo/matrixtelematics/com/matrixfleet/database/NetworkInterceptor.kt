/*
 * OkHttp interceptor that adds a DeviceInformation header to each outgoing request. The header
 * gives the app version, OS release and API level, manufacturer, model and root status.
 */
package landezo.matrixtelematics.com.matrixfleet.database

import android.os.Build
import landezo.matrixtelematics.com.matrixfleet.utils.RootUtil
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {

    companion object {
        const val DEVICE_INFORMATION = "DeviceInformation"
    }

    private fun getDeviceInformation(): String {
        // Built again for each request, so RootUtil.isDeviceRooted runs on every call. The app
        // version is fixed text in this string, not read from the build.
        return "App Version: Android 1.8.36(116); Android version: ${Build.VERSION.RELEASE}(API ${Build.VERSION.SDK_INT}); Phone Manufacturer: ${Build.MANUFACTURER}; Phone Model: ${Build.MODEL}; Rooted: ${RootUtil.isDeviceRooted()}"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Requests are immutable, so a copy is built; addHeader appends rather than replacing any
        // existing DeviceInformation value.
        val newRequest = originalRequest.newBuilder()
            .addHeader(DEVICE_INFORMATION, getDeviceInformation())
            .build()

        return chain.proceed(newRequest)
    }
}
