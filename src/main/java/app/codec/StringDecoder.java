/*
 * Turns strings back into bytes through strategy constants. The Base64 variants convert the
 * platform's decode failure into CodecException, so callers handle one checked exception type.
 */
package app.codec;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import java.nio.charset.StandardCharsets;

import encoding.Base64Util;

public interface StringDecoder {

    StringDecoder BASE64_DEFAULT = new StringDecoder() {
        @Override
        public byte[] decode(String text) throws CodecException {
            // Base64.decode throws IllegalArgumentException on malformed input; only its message
            // is kept in the new exception, not the original as a cause.
            try {
                return Base64.decode(text, Base64.DEFAULT);
            } catch (Exception e) {
                throw new CodecException("Base64 decode fail : " + e.getMessage());
            }
        }
    };

    StringDecoder BASE64_URL_SAFE = new StringDecoder() {
        @Override
        public byte[] decode(String text) throws CodecException {
            try {
                // URL_SAFE expects the '-' and '_' alphabet, such as the output of
                // BytesEncoder.BASE64_NO_WRAP_URL_SAFE.
                return Base64.decode(text, Base64.URL_SAFE);
            } catch (Exception e) {
                throw new CodecException("Base64 decode fail : " + e.getMessage());
            }
        }
    };

    StringDecoder UTF8 = new StringDecoder() {
        @Override
        public byte[] decode(String text) throws CodecException {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    };

    StringDecoder CODEC_UTIL = new StringDecoder() {
        @Override
        public byte[] decode(String text) throws CodecException {
            return Base64Util.decode(text);
        }
    };

    byte[] decode(String text) throws CodecException;
}
