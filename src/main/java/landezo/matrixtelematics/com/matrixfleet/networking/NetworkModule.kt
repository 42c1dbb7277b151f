/*
 * A Hilt module in the singleton component that supplies the networking objects. provideOkHttp
 * builds the call factory, provideMoshi builds the JSON parser, and provideRetrofit combines both
 * with the base URL. No provider is scoped, so each injection builds a fresh instance.
 */
package landezo.matrixtelematics.com.matrixfleet.networking

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import landezo.matrixtelematics.com.matrixfleet.utils.ApiHost
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import landezo.matrixtelematics.com.matrixfleet.database.NetworkInterceptor

import okhttp3.Call
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Module with dependencies related to networking: Moshi, OkHttp and Retrofit.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    fun provideRetrofit(moshi: Moshi, callFactory: Call.Factory): Retrofit {
        // The base URL goes through ApiHost.rewrite before Retrofit sees it, so the host actually
        // used is whatever rewrite returns.
        return Retrofit.Builder().callFactory(callFactory)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(ApiHost.rewrite("https://api.fleet-service.example"))
                .build()
    }

    @Provides
    fun provideMoshi(): Moshi {
        // KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, respecting
        // constructor defaults and nullability.
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    @Provides
    fun provideOkHttp(): Call.Factory {
        // Read and write timeouts are 30 seconds each, while the connect timeout keeps OkHttp's
        // default. Every call passes through NetworkInterceptor.
        return OkHttpClient.Builder().writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(NetworkInterceptor())
                .build()
    }

}
