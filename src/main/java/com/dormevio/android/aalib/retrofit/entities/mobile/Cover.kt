/*
 * A Gson model of the member's cover flags. Each flag takes a lower-camel primary name plus
 * capitalised alternates, so either spelling in the JSON fills the same field. The class is open,
 * so subclasses can add further fields on top of these flags.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * The products a membership covers. All flags start false.
 */
open class Cover {
    @SerializedName(value = "isStaff", alternate = ["IsStaff"])
    var isStaff: Boolean = false

    @SerializedName(value = "isLifeMembership", alternate = ["IsLifeMembership"])
    var isLifeMembership: Boolean = false

    @SerializedName(value = "isRoadside", alternate = ["IsRoadside"])
    var isRoadside: Boolean = false

    @SerializedName(value = "isHomeStart", alternate = ["IsHomeStart"])
    var isHomeStart: Boolean = false

    @SerializedName(value = "isRelay", alternate = ["IsRelay"])
    var isRelay: Boolean = false

    @SerializedName(value = "isStayMobile", alternate = ["IsStayMobile"])
    var isStayMobile: Boolean = false

    /**
     * Three spellings are accepted here, including the all-capital acronym. When serialising, Gson
     * writes only the first, lower-camel name, so output differs from some inputs.
     */
    @SerializedName(value = "isBrc", alternate = ["IsBrc", "IsBRC"])
    var isBrc: Boolean = false

    @SerializedName(value = "isEbc", alternate = ["IsEbc", "IsEBC"])
    var isEbc: Boolean = false

    @SerializedName(value = "isCarGenie", alternate = ["IsCarGenie"])
    var isCarGenie: Boolean = false

    @SerializedName(value = "isSyreRia", alternate = ["IsSyreRia"])
    var isSyreRia: Boolean = false
}
