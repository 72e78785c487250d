/*
 * configureClient adds authentication as an application interceptor and error handling as a
 * network interceptor, both built on the given OkHttpClient.
 */
package network

import auth.AuthInterceptor
import client.ApiClientBuilder
import errors.ErrorInterceptor
import headers.Header
import okhttp3.Headers
import okhttp3.OkHttpClient

internal fun ApiClientBuilder.configureClient(okHttpClient: OkHttpClient): ApiClientBuilder {
    this.addInterceptor(
        AuthInterceptor(okHttpClient)
    )
    this.addNetworkInterceptor(
        ErrorInterceptor(okHttpClient)
    )
    return this
}

internal fun List<Header>.toHeaders(): Headers {
    val headersBuilder = Headers.Builder()
    // Each header is added, not set, so repeated names keep every value in order.
    this.forEach { header ->
        headersBuilder.add(header.name, header.value)
    }
    return headersBuilder.build()
}
