package com.dormevio.android.dormevio.ui.breakdown.model.faults

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The message a fault shows in place of further questions: a title, a body and the buttons under
 * it.
 */
@Keep
@Parcelize
data class Message(
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Body")
    val body: String = "",
    @SerializedName("Buttons")
    val buttons: List<Button> = emptyList()
) : Parcelable
