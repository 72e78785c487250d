/*
 * Builds MD5 fingerprints from device and membership values. Each hash method checks its inputs,
 * joins them in a fixed order with no separators, and passes the joined text to md5Hex, which
 * returns 32 lowercase hex characters.
 */
package app.geocode;

import com.dormevio.android.aalib.LogHelper;

import java.math.BigInteger;
import java.security.MessageDigest;

public class KeyHasher {

    /**
     * Class TAG
     */
    private static final String TAG = "g";

    /**
     * String concatenation of Unique Device ID, control key, build serial number, model id, API key.
     *
     * @param uniqueDeviceId,  required to be not null
     * @param aaControlKey,    optional
     * @param buildSerial,     optional
     * @param modelId,         optional
     * @param aaHandsetApiKey, required to be not null
     * @return MD5 hash of the input key
     */
    public static String hashDeviceKey(String uniqueDeviceId, String aaControlKey, String buildSerial, String modelId, String aaHandsetApiKey) {
        // Only the device ID and the API key are mandatory. A null control key, serial or model ID
        // is replaced by an empty string, so passing null and passing "" give the same hash.
        if (uniqueDeviceId == null) {
            throw new IllegalArgumentException("uniqueDeviceId cannot be null");
        }
        if (aaControlKey == null) {
            aaControlKey = "";
        }
        if (buildSerial == null) {
            buildSerial = "";
        }
        if (modelId == null) {
            modelId = "";
        }
        if (aaHandsetApiKey == null) {
            throw new IllegalArgumentException("applicationKey cannot be null");
        }

        // The order is device ID, control key, serial, model ID, API key. Changing the order or
        // adding separators changes every resulting hash.
        StringBuilder sb = new StringBuilder(uniqueDeviceId);
        sb.append(aaControlKey);
        sb.append(buildSerial);
        sb.append(modelId);
        sb.append(aaHandsetApiKey);
        return md5Hex(sb.toString());
    }

    /**
     * String concatenation of Membership Number, Customer group, Unique Device ID, control key.
     *
     * @param membershipNumber,        required to be not null
     * @param customerGroup,           required to be not null
     * @param uniqueDeviceId,          required to be not null
     * @param aaControlKey,            required to be not null
     * @return MD5 hash of the input key
     */

    public static String hashMembershipKey(String membershipNumber, String customerGroup,
                                           String uniqueDeviceId, String aaControlKey) {
        // All four inputs are mandatory here, unlike hashDeviceKey; any null stops with
        // IllegalArgumentException before hashing.
        if (membershipNumber == null) {
            throw new IllegalArgumentException("membershipNumber cannot be null");
        }
        if (customerGroup == null) {
            throw new IllegalArgumentException("customerGroup cannot be null");
        }
        if (uniqueDeviceId == null) {
            throw new IllegalArgumentException("uniqueDeviceId cannot be null");
        }
        if (aaControlKey == null) {
            throw new IllegalArgumentException("aaKey cannot be null");
        }
        // Joined as membership number, customer group, device ID, then control key.
        StringBuilder sb = new StringBuilder(membershipNumber);
        sb.append(customerGroup);
        sb.append(uniqueDeviceId);
        sb.append(aaControlKey);
        return md5Hex(sb.toString());
    }

    /**
     * String concatenation of Membership Number, Postcode, Unique Device ID, control key.
     *
     * @param membershipNumber, required to be not null
     * @param postcode,         required to be not null
     * @param uniqueDeviceId,   required to be not null
     * @param aaControlKey,     required to be not null
     * @return MD5 hash of the input key
     */
    public static String hashPostcodeKey(String membershipNumber, String postcode,
                                         String uniqueDeviceId, String aaControlKey) {
        // Same checks and order as hashMembershipKey, with the postcode in place of the customer
        // group.
        if (membershipNumber == null) {
            throw new IllegalArgumentException("membershipNumber cannot be null");
        }
        if (postcode == null) {
            throw new IllegalArgumentException("postcode cannot be null");
        }
        if (uniqueDeviceId == null) {
            throw new IllegalArgumentException("uniqueDeviceId cannot be null");
        }
        if (aaControlKey == null) {
            throw new IllegalArgumentException("aaKey cannot be null");
        }

        StringBuilder sb = new StringBuilder(membershipNumber);
        sb.append(postcode);
        sb.append(uniqueDeviceId);
        sb.append(aaControlKey);
        return md5Hex(sb.toString());
    }

    public static String md5Hex(String plainKey) {

        StringBuilder hashBuffer = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(plainKey.getBytes());
            byte[] digest = md.digest();
            // The sign argument 1 keeps the 16-byte digest positive. toString(16) drops leading
            // zeros, so a digest starting with byte 0x0A yields 31 digits and the loop pads one
            // '0' to reach 32.
            BigInteger bigInt = new BigInteger(1, digest);
            hashBuffer.append(bigInt.toString(16));

            while (hashBuffer.length() < 32) {
                hashBuffer.insert(0, '0');
            }
        } catch (Exception e) {
            LogHelper.logException(TAG, e.getMessage(), e);
        }

        return hashBuffer.toString();
    }
}
