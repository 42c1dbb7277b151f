/*
 * Builds a Retrofit client whose calls go through OkHttp with 30-second read and write timeouts
 * and the device-information interceptor. Moshi's reflective Kotlin adapter handles JSON, and the
 * base URL passes through ApiHost.rewrite first.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data

import landezo.matrixtelematics.com.matrixfleet.utils.ApiHost
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import landezo.matrixtelematics.com.matrixfleet.database.NetworkInterceptor
import okhttp3.Call
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitService {

    /**
     * A custom getter with no backing field, so each read builds a new Retrofit, OkHttp client and
     * Moshi instance.
     */
    val retrofitInstance: Retrofit
        get() {
            return Retrofit.Builder()
                .callFactory(provideOkHttp())
                .addConverterFactory(MoshiConverterFactory.create(provideMoshi()))
                .baseUrl(ApiHost.rewrite("https://fleet-api.example"))
                .build()
        }

    fun getAccessToken() {
    }

    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    fun provideOkHttp(): Call.Factory {
        return OkHttpClient.Builder()
            .writeTimeout(30L,TimeUnit.SECONDS)
            .readTimeout(30L,TimeUnit.SECONDS)
            .addInterceptor(NetworkInterceptor())
            .build()
    }

}
