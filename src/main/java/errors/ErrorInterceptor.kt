/*
 * Makes any non-2xx answer fail the call. The request runs down the chain, and on an unsuccessful
 * status the response is closed and an IOException with its code and reason is thrown.
 */
package errors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Turns a call the server answers with an error status into an IOException carrying that status,
 * so that callers see it as a failed call.
 */
class ErrorInterceptor(private val okHttpClient: OkHttpClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            val code = response.code
            val message = response.message
            // The response is closed before throwing because nothing downstream receives it to
            // release its body and connection.
            response.close()
            throw IOException("HTTP $code $message")
        }
        return response
    }
}
