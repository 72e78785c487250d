/*
 * Gson model of two version-string lists read from JSON under the keys given in their annotations.
 */
package com.dormevio.android.dormevio.ui.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VersionData(
    @SerializedName("currentVersions")
    val currentVersions: List<String>,
    @SerializedName("supportedVersions")
    var supportedVersions: List<String>
)
