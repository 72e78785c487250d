/*
 * Builds a request to cancel a breakdown task, sending the task id, phone number, reason and a key
 * that the constructor replaces with KeyHasher.md5Hex of the task id, phone number and given key
 * joined in that order. The constructor rejects a null or empty task id, reason or key with
 * IllegalArgumentException before hashing, while a null phone number is appended as the text
 * "null". Parcelling stores the already hashed key, and Creator puts it back after construction so
 * the hash is not applied twice.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import app.geocode.KeyHasher

import com.google.gson.annotations.SerializedName

class CancelBreakdownRequest(
    @SerializedName("BreakdownTaskId")
    var breakdownTaskId: String?,
    @SerializedName("PhoneNumber")
    var phoneNumber: String?,
    @SerializedName("Reason")
    var reason: String?,
    @SerializedName("Key")
    var key: String?
) : Parcelable {

    init {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected, while a
        // whitespace-only value passes.
        if (TextUtils.isEmpty(breakdownTaskId)) {
            throw IllegalArgumentException("breakdownTaskId cannot be null or empty")
        }
        if (TextUtils.isEmpty(reason)) {
            throw IllegalArgumentException("reason cannot be null or empty")
        }
        if (TextUtils.isEmpty(key)) {
            throw IllegalArgumentException("aaKey cannot be null or empty")
        }
        // The sent key is a hash of the task id, phone number and the given key
        key = KeyHasher.md5Hex(StringBuilder(breakdownTaskId!!)
            .append(phoneNumber)
            .append(key)
            .toString()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(breakdownTaskId)
        dest.writeString(phoneNumber)
        dest.writeString(reason)
        dest.writeString(key)
    }

    class Creator : Parcelable.Creator<CancelBreakdownRequest> {
        override fun createFromParcel(parcel: Parcel): CancelBreakdownRequest {
            val breakdownTaskId = parcel.readString()
            val phoneNumber = parcel.readString()
            val reason = parcel.readString()
            val storedKey = parcel.readString()
            // The init block hashes storedKey again, so apply sets key back to the stored digest;
            // the init checks also run here, so a parcel with an empty task id, reason or key
            // throws.
            return CancelBreakdownRequest(
                breakdownTaskId,
                phoneNumber,
                reason,
                storedKey,
            ).apply { key = storedKey }
        }
        override fun newArray(size: Int): Array<CancelBreakdownRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancelBreakdownRequest> = Creator()

        /**
         * Creates and returns a new [CancelBreakdownRequest].
         *
         * @param breakdownTaskId The breakdown task id, must not be empty.
         * @param phoneNumber The user's phone number.
         * @param reason The reason why this breakdown is cancelled, must not be empty.
         * @param aaKey The key, hashed together with the task id and phone number; must not be empty.
         * @return A new [CancelBreakdownRequest] instance.
         */
        fun newInstance(
            breakdownTaskId: String?,
            phoneNumber: String?,
            reason: String?,
            aaKey: String?
        ) = CancelBreakdownRequest(breakdownTaskId, phoneNumber, reason, aaKey)
    }

}
