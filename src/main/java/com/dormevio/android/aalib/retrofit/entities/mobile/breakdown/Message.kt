package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Message(
        // Do not change the raw field names here;
        // changing them will lead to your messages not parsed correctly.

        @field:SerializedName("BreakdownMsgId")
        var breakdownMsgId: Int = 0,
        @field:SerializedName("Msg")
        var msg: String?,
        @field:SerializedName("Timestamp")
        var timestamp: String?,
        @field:SerializedName("Alert")
        var isAlert: Boolean = false
): Parcelable, Comparable<Message> {

    constructor() : this(0, "", "")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            override fun newArray(size: Int) = arrayOfNulls<Message>(size)

            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Read order must match writeToParcel: id, msg, timestamp, then the alert flag as
                // an int.
                Message(readInt(), readString(),
                        readString(), readInt() != 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(breakdownMsgId)
            writeString(msg)
            writeString(timestamp)
            writeInt(if(isAlert) 1 else 0)
        }
    }

    /**
     * Equality uses only breakdownMsgId, so two messages with the same id but different text count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        // Check if other is null, or the types don't match
        if (other !== this && (other == null || other.javaClass != Message::class.java))
            return false

        // Cast and compare the others' IDs
        return this.breakdownMsgId == (other as Message).breakdownMsgId
    }

    /**
     * Kept in step with equals, so sets and maps hold one message per id.
     */
    override fun hashCode(): Int {
        return breakdownMsgId
    }

    /**
     * Ordering is descending by id: for ids 5 and 3, sorting puts 5 first. It returns 0 exactly
     * when equals is true.
     */
    override fun compareTo(other: Message): Int {
        // Check if IDs match
        if (this.breakdownMsgId == other.breakdownMsgId)
            return 0

        // this has smaller id, should be placed after other
        else if (this.breakdownMsgId < other.breakdownMsgId)
            return 1

        // this has bigger id, should be placed before other
        else
            return -1
    }

}
