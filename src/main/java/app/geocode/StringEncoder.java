/*
 * String helpers for URL percent-encoding, Base64 AES decryption and hex digests. The methods
 * share no state. All but sha256Hex report failure by logging and returning a fallback value
 * instead of throwing.
 */
package app.geocode;

import android.util.Base64;

import com.dormevio.android.aalib.LogHelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringEncoder {

    public static final String urlEncode(String value)
    {
        try {
            // URLEncoder does form encoding, so a space becomes '+', and the replacements turn
            // that into %20 and '*' into %2A; "a b*" becomes "a%20b%2A". A literal '+' was already
            // %2B and is untouched. On any exception the input is returned as it came.
            value = URLEncoder.encode(value,"UTF-8");
            value = value.replace("+", "%20");
            value = value.replace("*", "%2A");
            value = value.replace("~", "%7E");
        } catch (Exception e) {
            LogHelper.debug(StringEncoder.class.getSimpleName(), e.getMessage());
        }

        return value;
    }

    public static String decryptAes(String inputData) {

        try {
            // placeholder: the 16-byte AES key goes here
            byte[] keyValue  =  new byte[16];
            byte[] ivValue  = new byte[] {0x77, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x00,0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};
            // create key
            SecretKey key = new SecretKeySpec(keyValue,"AES");

            // create initialization vector
            IvParameterSpec iv = new IvParameterSpec(ivValue);

            // CTR mode runs AES as a stream cipher, so the decoded input can be any length and the
            // output has the same number of bytes.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // decrypt
            byte[] encrypted = cipher.doFinal(Base64.decode(inputData, Base64.DEFAULT));
            // Bytes are decoded with the platform default charset and trimmed. Any failure,
            // including bad Base64, returns an empty string.
            return new String(encrypted).trim();

        } catch (Exception e) {
            LogHelper.error("decode", "error decoding");
            return "";
        }
    }

    public static final String md5Hex(String s) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(s.getBytes());
            byte[] mdBytes = algorithm.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte mdByte : mdBytes) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff". The loop pads single digits, so 5 becomes "05".
                StringBuilder hexValue = new StringBuilder(Integer.toHexString(mdByte & 0xff));
                while (hexValue.length() < 2) {
                    hexValue.insert(0, '0');
                }
                hexString.append(hexValue);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogHelper.debug(StringEncoder.class.getSimpleName(), e.getMessage());
        }
        // Only a missing MD5 algorithm reaches this empty result; a null input is not caught and
        // throws.
        return "";
    }

    public static String sha256Hex(String val) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Unlike md5Hex, the input is encoded as UTF-8, and failures are rethrown wrapped in a
            // RuntimeException.
            final byte[] hash = digest.digest(val.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                final String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
