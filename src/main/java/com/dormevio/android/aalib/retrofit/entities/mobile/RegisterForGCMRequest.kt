package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName
import app.geocode.KeyHasher

/**
 * This class represents the request that is sent in order to register for GCM.
 */
class RegisterForGCMRequest
/**
 * @param membershipNo           the user's membership number
 * @param customerGroup          the customer group
 * @param deviceUniqueIdentifier the unique identifier of the device
 * @param token                  the token retrieved from GCM
 * @param sections               the sections to register against
 * @param companyKey             the company key used to build the request key
 * @throws IllegalArgumentException if any value is null or empty
 */
(
        @SerializedName("MembershipNo") private val membershipNo: String?,

        @SerializedName("CustomerGroup") private val customerGroup: String?,

        @SerializedName("DeviceUniqueIdentifier") private val deviceUniqueIdentifier: String?,

@SerializedName("Token") private val token: String?,

@SerializedName("Sections") internal var sections: List<String>?,

        companyKey: String?) {

    /**
     * MD5 of the trimmed membershipNo, token, deviceUniqueIdentifier and companyKey
     */
    @SerializedName("Key") private val key: String

    // Checks run in parameter order, so the first missing value names the exception. Sections may
    // be empty but not null.
    init {
        if (membershipNo.isNullOrEmpty()) {
            throw IllegalArgumentException("membershipNo cannot be null or empty")
        }
        if (customerGroup.isNullOrEmpty()) {
            throw IllegalArgumentException("customerGroup cannot be null or empty")
        }
        if (deviceUniqueIdentifier.isNullOrEmpty()) {
            throw IllegalArgumentException("deviceUniqueIdentifier cannot be null or empty")
        }
        if (token.isNullOrEmpty()) {
            throw IllegalArgumentException("token cannot be null or empty")
        }
        if (this.sections == null) {
            throw IllegalArgumentException("sections cannot be null")
        }
        if (companyKey.isNullOrEmpty()) {
            throw IllegalArgumentException("companyKey cannot be null")
        }
        // The key is computed once here, so changing sections later does not alter it.
        // customerGroup is not part of it.
        this.key = setKey(membershipNo, token, deviceUniqueIdentifier, companyKey)
    }

    private fun setKey(mMembershipNo: String, mToken: String, mDeviceUniqueIdentifier: String,
                       mCompanyKey: String): String {
        // Trimming with it <= ' ' strips spaces and control characters at both ends, as Java's
        // String.trim does.
        val mk = mMembershipNo.trim { it <= ' ' }
        val tk = mToken.trim { it <= ' ' }
        val dui = mDeviceUniqueIdentifier.trim { it <= ' ' }
        val ck = mCompanyKey.trim { it <= ' ' }

        // Concatenated with no separator in the fixed order of membership number, token, device id
        // and company key. For example, "12", "ab", "d1" and "k" are hashed as "12abd1k".
        val sb = StringBuilder(mk)
        sb.append(tk)
        sb.append(dui)
        sb.append(ck)

        return KeyHasher.md5Hex(sb.toString())
    }
}
