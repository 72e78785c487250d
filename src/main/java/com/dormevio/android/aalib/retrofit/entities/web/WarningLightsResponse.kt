/*
 * Moves a Gson-mapped list of warning lights, each holding icon, text and link lists, into and out
 * of an Android Parcel. Every writeToParcel emits its fields in a fixed order, and the matching
 * CREATOR reads them back in that same order. Nested items are written inline right after their
 * count, with no per-item framing. A mismatch in any one writer/reader pair therefore shifts every
 * later value. Only the outer list can be null and carries a presence flag; the nested lists are
 * written as a bare count.
 */
package com.dormevio.android.aalib.retrofit.entities.web

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class WarningLightsResponse(
    @SerializedName("warningLights")
    var warningLights: ArrayList<WarningLight>? = ArrayList()
) : Parcelable {

    /**
     * A null list is written as 0. An empty list is written as 1 then 0, so the reader can rebuild
     * an empty list rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val lights = warningLights
        when {
            lights == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(lights.size)
                lights.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WarningLightsResponse> {
        override fun createFromParcel(parcel: Parcel): WarningLightsResponse {
            // A leading 0 marks a null list
            val warningLightsList = if (parcel.readInt() == 0) {
                null
            } else {
                // The count is read only after a flag of 1. It sizes the ArrayList and bounds the
                // loop, which consumes exactly that many WarningLight records.
                val count = parcel.readInt()
                val list = ArrayList<WarningLight>(count)
                repeat(count) {
                    list.add(WarningLight.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return WarningLightsResponse(warningLightsList)
        }

        override fun newArray(size: Int): Array<WarningLightsResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The icons, texts and links lists are non-null, so they carry no presence flag, unlike the
     * outer list. Name and group default to "" for Gson but can still hold null, which writeString
     * and readString carry through.
     */
    class WarningLight(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("group")
        var group: String? = "",
        @SerializedName("icons")
        var icons: List<Icon> = ArrayList(),
        @SerializedName("texts")
        var texts: List<Text> = ArrayList(),
        @SerializedName("links")
        var links: List<Link> = ArrayList(),
        @SerializedName("actionType")
        var actionType: Int = 0
    ): Parcelable {

        /**
         * The order is name, id, group, icons, texts, links, actionType. createFromParcel reads it
         * back identically.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(id)
            parcel.writeString(group)

            // The size precedes the items so the reader knows how many Icon records to take before
            // the texts begin. Two icons become 2, then id, filename and imageUrl for each.
            with (icons) {
                parcel.writeInt(size)
                forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            with (texts) {
                parcel.writeInt(size)
                forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            with (links) {
                parcel.writeInt(size)
                forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            // actionType comes last, so the reader reaches it only after consuming every nested
            // icon, text and link.
            parcel.writeInt(actionType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WarningLight> {
            override fun createFromParcel(parcel: Parcel): WarningLight {
                val name = parcel.readString()
                val id = parcel.readInt()
                val group = parcel.readString()

                // One count variable is reused for all three lists. Each list's count must be read
                // right after the previous list's last item.
                var count = parcel.readInt()
                val icons = ArrayList<Icon>(count)
                repeat(count) {
                    icons.add(Icon.CREATOR.createFromParcel(parcel))
                }

                count = parcel.readInt()
                val texts = ArrayList<Text>(count)
                repeat(count) {
                    texts.add(Text.CREATOR.createFromParcel(parcel))
                }

                count = parcel.readInt()
                val links = ArrayList<Link>(count)
                repeat(count) {
                    links.add(Link.CREATOR.createFromParcel(parcel))
                }

                // This value is read after the links loop, matching its position as the final
                // write.
                val actionType = parcel.readInt()
                return WarningLight(name, id, group, icons, texts, links, actionType)
            }

            override fun newArray(size: Int): Array<WarningLight?> {
                return arrayOfNulls(size)
            }
        }

    }

    class Text(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("type")
        var type: String? = "",
        @SerializedName("html")
        var html: String? = ""
    ): Parcelable {

        /**
         * The order is id, type, html, matching the three reads in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(type)
            parcel.writeString(html)
        }

        override fun describeContents(): Int {
           return 0
        }

        companion object CREATOR : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                return Text(parcel.readInt(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }

    }

    class Link(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("toUrl")
        var toUrl: String? = ""
    ): Parcelable {

        /**
         * The id goes before toUrl, the same order the CREATOR reads them in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(toUrl)
        }

        override fun describeContents(): Int {
           return 0
        }

        companion object CREATOR : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel): Link {
                return Link(parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Link?> {
                return arrayOfNulls(size)
            }
        }

    }

    class Icon(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("filename")
        var filename: String? = "",
        @SerializedName("imageUrl")
        var imageUrl: String? = ""
    ): Parcelable {

        /**
         * The order is id, filename, imageUrl. WarningLight's CREATOR reads these back inside its
         * icons loop.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(filename)
            parcel.writeString(imageUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Icon> {
            override fun createFromParcel(parcel: Parcel): Icon {
                return Icon(parcel.readInt(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Icon?> {
                return arrayOfNulls(size)
            }
        }

    }

}
