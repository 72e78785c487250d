/*
 * Converts between bytes and Base64 text with the platform codec. Malformed input becomes the
 * library's checked CodecException, so callers handle one failure type.
 */
package encoding;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

/**
 * Base64 text of bytes, and back.
 */
public class Base64Util {
    public static byte[] decode(String text) throws CodecException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The platform decoder reports bad input as IllegalArgumentException. Only its message
            // is carried over; the cause is not attached.
            throw new CodecException("Base64 decode fail : " + e.getMessage());
        }
    }

    /**
     * With urlSafe, '-' and '_' stand for '+' and '/'; the text has no line breaks either way.
     */
    public static String encode(byte[] data, boolean urlSafe) {
        return Base64.encodeToString(data, Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0));
    }
}
