/*
 * Holds a date picker request (single or range mode, title, start and end in milliseconds, and a
 * date pattern) and carries it across Android parcels. The public constructor maps the type string
 * to a mode and adjusts an end that comes before the start. The private parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package app.dates

import android.os.Parcel
import android.os.Parcelable

class DateSelection private constructor(
    val mode: DateMode,
    val title: String,
    val start: Long,
    val end: Long,
    val dateFormat: String,
) : Parcelable {
    private val maxSpanMillis = MAX_SPAN_MILLIS
    /**
     * Any type value other than range yields SINGLE. If end < start, for example start 1000 and
     * end 500, end becomes 1000 plus MAX_SPAN_MILLIS.
     */
    constructor(
        type: String,
        title: String,
        start: Long,
        end: Long,
        dateFormat: String,
    ) : this(
        mode = when (type) {
            "range" -> DateMode.RANGE
            else -> DateMode.SINGLE
        },
        title = title,
        start = start,
        end = if (end < start) start + MAX_SPAN_MILLIS else end,
        dateFormat = dateFormat
    )

    private constructor(parcel: Parcel) : this(
        mode = DateMode.values()[parcel.readInt()],
        title = parcel.readString().orEmpty(),
        start = parcel.readLong(),
        end = parcel.readLong(),
        dateFormat = parcel.readString()!!,
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode.ordinal)
        parcel.writeString(title)
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeString(dateFormat)
    }

    companion object CREATOR : Parcelable.Creator<DateSelection> {
        private const val MAX_SPAN_MILLIS = 4730400000000L // 150 years of 365 days in milliseconds

        override fun createFromParcel(parcel: Parcel) = DateSelection(parcel)
        override fun newArray(size: Int): Array<DateSelection?> = arrayOfNulls(size)
    }
}
