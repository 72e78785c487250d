/*
 * Wraps a single guid string from JSON, defaulting to empty.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GUID {
    @SerializedName("guid") @Expose var guid: String = ""
}
