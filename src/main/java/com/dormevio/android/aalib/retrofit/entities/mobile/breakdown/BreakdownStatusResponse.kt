/*
 * Holds a breakdown's current status as returned by the service: the message list, the assigned
 * resource, the ETA range, status labels, location and task id, plus a noBreakdownFound flag that
 * has no serialised name, so Gson uses the property name itself. The derived properties
 * lastMessageId and isBreakdownClosed read from messages and status. writeToParcel and Creator
 * share one field order, with a count before the messages and presence flags before the two
 * nullable objects.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BreakdownStatusResponse(
    @SerializedName("Messages")
    var messages: List<Message> = ArrayList(),
    @SerializedName("Resource")
    var resource: BreakdownResource?,
    @SerializedName("MinETA")
    var minEta: Int = 0,
    @SerializedName("MaxETA")
    var maxEta: Int = 0,
    @SerializedName("StatusTitle")
    var statusTitle: String? = null,
    @SerializedName("StatusValue")
    var statusValue: String? = null,
    @SerializedName("BreakdownLocation")
    var breakdownLocation: BreakdownLocation? = null,
    @SerializedName("Status")
    var status: String? = null,
    @SerializedName("BreakdownTaskId")
    var breakdownTaskId: String? = null,
    var noBreakdownFound: Boolean = false
) : Parcelable {

    constructor(
    ) : this (
        false
    )
    /**
     * Unlike the primary defaults, this fills resource and breakdownLocation with empty non-null
     * objects and every string with empty text, leaving only noBreakdownFound chosen by the
     * caller.
     */
    constructor(
        noBreakdownFound: Boolean
    ) : this (
        ArrayList(),
        BreakdownResource(),
        0,
        0,
        "",
        "",
        BreakdownLocation(),
        "",
        "",
        noBreakdownFound
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses the first element of messages, not the last; with no messages it is "0", and if the
     * first message's breakdownMsgId is 42 it is "42".
     */
    val lastMessageId: String
        get() = if (messages.size == 0) "0" else messages[0].breakdownMsgId.toString()

    /**
     * Returns true if this [BreakdownStatusResponse] has a status label in the closure set
     * [BreakdownStatusResponse.BREAKDOWN_CLOSED_STATUS_LABEL] or [BreakdownStatusResponse.BREAKDOWN_COMPLETED_STATUS_LABEL]
     * or if the status is null or blank.
     *
     * @return true if it's closed, false otherwise.
     */
    val isBreakdownClosed: Boolean
        get() = status == null
            || status!!.isBlank()
            || status == BREAKDOWN_CLOSED_STATUS_LABEL
            || status == BREAKDOWN_COMPLETED_STATUS_LABEL

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count is written first so Creator knows how many Message entries to read before it
        // reaches the resource flag.
        dest.writeInt(messages.size)
        for (value in messages) {
            value.writeToParcel(dest, flags)
        }
        // Nullable objects get a presence int: 0 for null with nothing after, 1 followed by the
        // object's own fields; breakdownLocation below uses the same scheme.
        if (resource == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            resource!!.writeToParcel(dest, flags)
        }
        dest.writeInt(minEta)
        dest.writeInt(maxEta)
        dest.writeString(statusTitle)
        dest.writeString(statusValue)
        if (breakdownLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            breakdownLocation!!.writeToParcel(dest, flags)
        }
        dest.writeString(status)
        dest.writeString(breakdownTaskId)
        // The flag is written last as 1 or 0 and read back by testing for non-zero.
        dest.writeInt(if (noBreakdownFound) 1 else 0)
    }

    class Creator : Parcelable.Creator<BreakdownStatusResponse> {
        override fun createFromParcel(parcel: Parcel): BreakdownStatusResponse {
            // Reads the count, then exactly that many Message entries; a count of 0 leaves an
            // empty list and moves straight on to the resource flag.
            val messagesSize = parcel.readInt()
            val messages: MutableList<Message> = ArrayList(messagesSize)
            for (i in 0 until messagesSize) {
                messages.add(
                    Message.CREATOR.createFromParcel(parcel)
                )
            }
            // Arguments are evaluated in order, matching the write sequence of flags, ints and
            // strings; reordering either side misaligns every later value.
            return BreakdownStatusResponse(
                messages,
                if (parcel.readInt() == 0) null else BreakdownResource.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else BreakdownLocation.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BreakdownStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Breakdown is closed status label.
         */
        const val BREAKDOWN_CLOSED_STATUS_LABEL = "CLSD"

        /**
         * Breakdown completed status label.
         */
        const val BREAKDOWN_COMPLETED_STATUS_LABEL = "COMP"

        @JvmField
        val CREATOR: Parcelable.Creator<BreakdownStatusResponse> = Creator()
    }
}
