/*
 * Converts byte arrays to strings through interchangeable strategy constants. Each constant is an
 * anonymous implementation of the single encode method, so callers pick a constant instead of
 * handling Base64 flags or charsets themselves.
 */
package app.codec;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import java.nio.charset.StandardCharsets;

import encoding.Base64Util;

public interface BytesEncoder {

    BytesEncoder BASE64_NO_WRAP = new BytesEncoder() {
        @Override
        public String encode(byte[] data) throws CodecException {
            // NO_WRAP keeps the output on one line, without the line break that Base64.DEFAULT
            // inserts every 76 characters.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    };

    BytesEncoder BASE64_NO_WRAP_URL_SAFE = new BytesEncoder() {
        @Override
        public String encode(byte[] data) throws CodecException {
            // URL_SAFE swaps '+' and '/' for '-' and '_', so the result can sit in a URL or a file
            // name.
            int flags = Base64.NO_WRAP | Base64.URL_SAFE;
            return Base64.encodeToString(data, flags);
        }
    };

    BytesEncoder UTF8 = new BytesEncoder() {
        @Override
        public String encode(byte[] data) throws CodecException {
            return new String(data, StandardCharsets.UTF_8);
        }
    };

    BytesEncoder CODEC_UTIL = new BytesEncoder() {
        @Override
        public String encode(byte[] data) throws CodecException {
            // Null input yields null here instead of reaching Base64Util.
            if (data == null) return null;
            return Base64Util.encode(data, false);
        }
    };

    String encode(byte[] data) throws CodecException;

}
