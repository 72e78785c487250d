/*
 * Holds values fixed at construction. Only baseUrl reads outside state: it looks up the system
 * property on every call, so setting or clearing the property takes effect on the next call
 * without a new instance.
 */
package config

import java.net.URI

/**
 * The back end that APIManager is built for: which environment (0 production, others test), the
 * debug and logging switches, and the keys its clients send.
 *
 * [isEnabled] is APIManager's debug switch (a change of it, or of [environment], rebuilds the
 * manager); [isLoggingEnabled] logs each call; [isTestMode] leaves out the Huawei site search;
 * [cmsPassword] is the CMS key and [hmsKey] the Huawei site key.
 *
 * Every base URL goes through [baseUrl]. When the system property [BACKEND_PROPERTY] names a
 * server (for example "http://127.0.0.1:8089/"), each base URL is moved onto it, keeping its
 * path, so one setting points the whole app at a server on this machine.
 */
class EnvironmentConfig(
    val environment: Int,
    val isEnabled: Boolean,
    val isLoggingEnabled: Boolean,
    val isTestMode: Boolean = false,
    val cmsPassword: String? = null,
    val hmsKey: String? = null
) {

    fun baseUrl(url: String): String {
        val backend = System.getProperty(BACKEND_PROPERTY)
        // An unset or empty property returns url untouched, so nothing is parsed.
        if (backend.isNullOrEmpty()) return url
        // Only the path is kept; the scheme, host, port, query and fragment of url are dropped,
        // and an empty path becomes "/". A malformed url throws URISyntaxException.
        val path = URI(url).rawPath.ifEmpty { "/" }
        // Trailing slashes of the property are trimmed so the path's leading slash is not doubled.
        // A property ending in "/" and a path "/v1/items" join as the property without its slash
        // followed by "/v1/items".
        return backend.trimEnd('/') + path
    }

    companion object {
        const val BACKEND_PROPERTY = "dormevio.backend.url"
    }
}
