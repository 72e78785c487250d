/*
 * Gson-mapped icon record, and fullUrl builds an absolute address from the relative url.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.APIManager

class Icon {
    @SerializedName("HotSpotX")
    var hotSpotX = 0

    @SerializedName("HotSpotY")
    var hotSpotY = 0

    @SerializedName("IconVersion")
    var iconVersion = 0

    @SerializedName("URL")
    var url: String? = null

    /**
     * Concatenates base and url as they are, and throws if either is null.
     */
    val fullUrl: String
        get() = APIManager.getInstance()!!.mobileBaseUrl + url!!
}
