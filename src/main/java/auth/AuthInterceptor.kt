/*
 * Reads the session token afresh on every call, so a sign-in or sign-out applies from the next
 * request on. The original request is never changed; a rebuilt copy carrying the header is sent
 * instead.
 */
package auth

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import sdk.SdkInstance

/**
 * Signs each call with the token of the library's authenticated session, when it has one; a call
 * that already carries an authorization header keeps it.
 */
class AuthInterceptor(private val okHttpClient: OkHttpClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SdkInstance.instance.authSession().authResponse()?.lpToken
        // OkHttp matches header names case-insensitively, so an existing "Authorization" header
        // also counts.
        if (token.isNullOrEmpty() || request.header("authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("authorization", "bearer $token").build())
    }
}
