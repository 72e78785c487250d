package com.dormevio.android.dormevio.ui.common

import androidx.annotation.Keep
import w9.c_2

/**
 * Kept so that shrinking leaves this class and its field names intact.
 */
@Keep
data class VersionData(
    @c_2("currentVersions")
    val currentVersions: List<String>,
    @c_2("supportedVersions")
    var supportedVersions: List<String>
)
