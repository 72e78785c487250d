/*
 * Wraps a given or fresh OkHttpClient.Builder behind chainable add methods. OkHttp runs
 * application interceptors in the order added and before network ones, and each build makes a
 * client from everything added so far.
 */
package client

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the HTTP client the library's API calls go through: the interceptors added to it run on
 * each call.
 */
class ApiClientBuilder(private val builder: OkHttpClient.Builder = OkHttpClient.Builder()) {

    fun addInterceptor(interceptor: Interceptor): ApiClientBuilder = apply {
        builder.addInterceptor(interceptor)
    }

    fun addNetworkInterceptor(interceptor: Interceptor): ApiClientBuilder = apply {
        builder.addNetworkInterceptor(interceptor)
    }

    fun build(): OkHttpClient = builder.build()
}
