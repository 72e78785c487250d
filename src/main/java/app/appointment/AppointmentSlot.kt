/*
 * Holds one bookable time slot and carries it through a Parcel, with equality based only on its
 * type, id and times.
 */
package app.appointment

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of the appointment slot that is shown to the user in appointment scheduler.
 */
class AppointmentSlot(
  private val type: String?,
  val id: String?,
  // Start time in milliseconds.
  val startTime: Long,
  // End time in milliseconds.
  val endTime: Long,
  // The title of the appointment
  val title: String?,
  // The detailed description of the appointment
  val description: String?,
  // URL to image to place in appointment cell
  val imageUrl: String?

) : Parcelable {

   override fun describeContents(): Int {
    return 0
  }

   /**
    * Fields are written in this order, and the Parcel constructor reads them back in the same
    * order; changing one side without the other scrambles the values.
    */
   override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(type)
    parcel.writeString(id)
    parcel.writeLong(startTime)
    parcel.writeLong(endTime)
    parcel.writeString(title)
    parcel.writeString(description)
    parcel.writeString(imageUrl)
  }

   companion object {
    @JvmField val CREATOR: Parcelable.Creator<AppointmentSlot> = SlotCreator()
  }

   /**
    * Mirrors writeToParcel field by field; a string written as null is read back as null.
    */
   constructor(parcel: Parcel) : this(
       type = parcel.readString(),
       id = parcel.readString(),
       startTime = parcel.readLong(),
       endTime = parcel.readLong(),
       title = parcel.readString(),
       description = parcel.readString(),
       imageUrl = parcel.readString()
  )

  private class SlotCreator : Parcelable.Creator<AppointmentSlot> {
    override fun createFromParcel(source: Parcel): AppointmentSlot {
      return AppointmentSlot(source)
    }

    override fun newArray(size: Int): Array<AppointmentSlot?> {
      return arrayOfNulls(size)
    }
  }

   /**
    * Title, description and image URL are ignored, so two slots with the same type, id, start and
    * end are equal even if their display text differs.
    */
   override fun equals(other: Any?): Boolean {
    val bIsEqual = if (other is AppointmentSlot)
      other.type == type && other.id == id && other.startTime == startTime && other.endTime == endTime
    else
      false
    return bIsEqual
  }


   /**
    * Combines the same four fields as equals, so equal slots share a hash code when kept in sets
    * or maps.
    */
   override fun hashCode(): Int {
    var result: Int = type?.hashCode() ?: 0
    result = 31 * result + (id?.hashCode() ?: 0)
    result = 31 * result + startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    return result
  }

  override fun toString(): String {
    return "AppointmentSlot(type=$type, id=$id, startTime=$startTime, endTime=$endTime, title=$title, " +
           "description=$description, imageURL=$imageUrl)"
  }
}
