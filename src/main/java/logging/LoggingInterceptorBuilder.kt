/*
 * Holds an optional logger until build(), which wraps it in an OkHttp interceptor that logs before
 * and after the call proceeds down the chain.
 */
package logging

import okhttp3.Interceptor

/**
 * Builds the network interceptor that logs each call's request line and answer status (and, with a
 * debug logger, the answer body) to an [ApiLogger].
 */
class LoggingInterceptorBuilder {
    private var logger: ApiLogger? = null

    fun setLogger(logger: ApiLogger): LoggingInterceptorBuilder {
        this.logger = logger
        return this
    }

    fun build(): Interceptor {
        // The logger is captured once here, so calling setLogger after build() does not change an
        // interceptor that was already built.
        val logger = this.logger ?: ApiLogger(false)
        return Interceptor { chain ->
            val request = chain.request()
            logger.log("--> ${request.method} ${request.url}")
            val response = chain.proceed(request)
            logger.log("<-- ${response.code} ${request.url}")
            // peekBody copies at most 64 KiB without consuming the body, so the caller still gets
            // the full response.
            if (logger.isDebug) logger.log(response.peekBody(64 * 1024).string())
            response
        }
    }
}
