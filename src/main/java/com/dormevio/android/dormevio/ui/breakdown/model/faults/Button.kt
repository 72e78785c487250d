package com.dormevio.android.dormevio.ui.breakdown.model.faults

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A button of a fault [Message]: its style ([Fault.PRIMARY_BUTTON] or [Fault.SECONDARY_BUTTON]),
 * its label, and the action it runs with its URL.
 */
@Keep
@Parcelize
data class Button(
    @SerializedName("Type")
    val type: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Action")
    val action: String = "",
    @SerializedName("Url")
    val url: String? = null
) : Parcelable
