/*
 * Reads consumer ids out of a JWT. Each method splits the token on dots, Base64url-decodes the
 * middle payload segment, parses it as JSON and picks a sub claim. Both return "" for empty input,
 * for fewer than three segments, or for any decode or parse failure, and they log only the
 * failures.
 */
package app.preview

import android.text.TextUtils
import android.util.Base64

import json.JsonObject

import java.nio.charset.StandardCharsets

import errors.ErrorCode
import app.logging.LogCategory
import app.logging.Logger

internal object TokenUtils {
    private val TAG = "TokenUtils"

    /** Returns the "sub" claim of the "lp.ext" object in the JWT payload, or "" when it cannot be read. */
    fun getOriginalConsumerId(jwtStr: String?): String {
        if (TextUtils.isEmpty(jwtStr)) {
            return ""
        }

        Logger.debugFlow(TAG, LogCategory.LOGIN,"Getting original consumerId from jwt: ${Logger.mask(jwtStr)}")
        val tokenArr = jwtStr?.split(".")?.toTypedArray()
        // Elvis binds tighter than <, so a null array counts as size 0; "a.b" has two parts and
        // yields "".
        if (tokenArr?.size ?: 0 < 3) {
            return ""
        }

        try {
            val body = tokenArr?.get(1)
            val decodedStr = String(Base64.decode(body, Base64.URL_SAFE), StandardCharsets.UTF_8)
            val decodedJson = JsonObject(decodedStr)
            // A missing lp.ext object yields "" through the elvis, while any exception while
            // reading sub inside it goes to the catch.
            return decodedJson.optJsonObject("lp.ext")
                ?.getString("sub") ?: ""
        } catch (e: Exception) {
            Logger.errorWithCause(
                TAG,
                ErrorCode.ERR_000000BA,
                "Exception while getting original consumer ID from JWT.",
                e
            )
        }
        return ""
    }

    /** Returns the "sub" claim of the JWT payload, or "" when it cannot be read. */
    fun getConsumerUserId(jwtStr: String?): String {
        if (TextUtils.isEmpty(jwtStr)) {
            return ""
        }

        Logger.debugFlow(TAG, LogCategory.LOGIN,"getConsumerUserId: Getting original consumerId from jwt: ${Logger.mask(jwtStr)}")
        val tokenArr = jwtStr?.split(".")?.toTypedArray()
        if (tokenArr?.size ?: 0 < 3) {
            return ""
        }

        try {
            val body = tokenArr?.get(1)
            val decodedStr = String(Base64.decode(body, Base64.URL_SAFE), StandardCharsets.UTF_8)
            val decodedJson = JsonObject(decodedStr)
            // Here sub is read at the top level of the payload, not inside lp.ext.
            return decodedJson.getString("sub")
        } catch (e: Exception) {
            Logger.errorWithCause(
                TAG,
                ErrorCode.ERR_00000141,
                "getConsumerUserId: Exception while getting Consumer User ID.",
                e
            )
        }
        return ""
    }
}
