/*
 * Holds one calendar day of a week with a flag for whether it is active, and carries both through
 * a Parcel.
 */
package app.appointment

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

/**
 * Representation of one day in a week displayed by the appointment scheduler.
 *
 */
class Day(
    val calendarDay: Calendar,
    val isActive : Boolean
) : Parcelable {

   override fun describeContents(): Int {
    return 0
  }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Calendar is written with writeValue, which stores it as a Serializable; the Parcel
    // constructor reads it back with readValue and casts it.
    parcel.writeValue(calendarDay)
    // The flag travels as one byte, 1 for true and 0 for false, and reading treats any nonzero
    // byte as true.
    parcel.writeByte((if (isActive == true) 1 else 0).toByte())
  }

   companion object {
    @JvmField val CREATOR: Parcelable.Creator<Day> = DayCreator()
  }

   constructor(parcel: Parcel) : this(
       calendarDay = parcel.readValue(Calendar::class.java.classLoader) as Calendar,
       isActive = parcel.readByte() != 0.toByte()
  )

  private class DayCreator : Parcelable.Creator<Day> {
    override fun createFromParcel(source: Parcel): Day {
      return Day(source)
    }

    override fun newArray(size: Int): Array<Day?> {
      return arrayOfNulls(size)
    }
  }

   override fun equals(other: Any?): Boolean {
    return if (this === other) true else {
      val result = if (other is Day) calendarDay == other.calendarDay
          && isActive == other.isActive else false
      result
    }
  }

   override fun hashCode(): Int {
    var result = calendarDay?.hashCode() ?: 0
    result = 31 * result + (if (isActive) 1 else 0)
    return result
  }

   override fun toString(): String {
    return "Day(calendarDay=$calendarDay, isActiveDay=$isActive)"
  }
}
