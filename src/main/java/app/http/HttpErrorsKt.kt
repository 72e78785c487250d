@file:JvmName("HttpErrors")

package app.http

import com.evdedex.infra.network.http.HttpException
import json.JsonObject
import okhttp3.Response

fun toHttpException(response: Response?): Exception? {
    return when {
        // A missing response still yields an exception rather than null.
        response == null -> Exception("On Response Error : no Response")
        // Redirect codes up to 399 count as success, as does 200.
        response.code in 200..399 -> null
        else -> HttpException(response.code, response.body?.string())
    }
}

internal fun Throwable.isTokenExpired(): Boolean {
    // True only for an HttpException whose code is 401 and whose body parses as JSON with "code"
    // equal to "0005"; parse failures give false.
    return this
        .let {
            it as? HttpException
        }
        ?.takeIf {
            it.code == 401
        }
        ?.body
        ?.runCatching {
            JsonObject(this).getString("code") == "0005"
        }
        ?.getOrNull() == true
}
