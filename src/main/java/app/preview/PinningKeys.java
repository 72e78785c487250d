/*
 * Accepts a pin only when its prefix names the hash and the rest decodes to exactly that hash's
 * byte count.
 */
package app.preview;

import android.util.Base64;

/**
 * Checks certificate pins: "sha256/" or "sha1/" followed by a base64 hash of the right length.
 */
public class PinningKeys {
    public static boolean isValid(String key) {
        if (key == null) {
            return false;
        }
        int length;
        String hash;
        if (key.startsWith("sha256/")) {
            // SHA-256 hashes are 32 bytes, which is 44 base64 characters with padding; the 7
            // characters of "sha256/" are cut off first.
            length = 32;
            hash = key.substring(7);
        } else if (key.startsWith("sha1/")) {
            length = 20;
            hash = key.substring(5);
        } else {
            return false;
        }
        try {
            return Base64.decode(hash, Base64.DEFAULT).length == length;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
