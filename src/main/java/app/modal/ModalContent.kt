/*
 * Carries an optional title and close code, read by Gson from the "Title" and "CloseCode" keys and
 * passed between Android components as a Parcelable.
 */
package app.modal

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ModalContent(
    @field:SerializedName("Title") val title: String? = null,
    @field:SerializedName("CloseCode") val closeCode: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(closeCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModalContent> = ModalContentCreator()
    }

    class ModalContentCreator : Parcelable.Creator<ModalContent> {
        override fun createFromParcel(parcel: Parcel): ModalContent {
            // Reads the strings in the order writeToParcel wrote them, so swapping either side
            // would exchange the two fields.
            return ModalContent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ModalContent?> = arrayOfNulls(size)
    }
}
