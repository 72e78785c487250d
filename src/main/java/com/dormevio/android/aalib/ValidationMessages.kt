/*
 * Exposes three string resource ids as static Java fields; callers resolve the text with a Context
 * when it is shown.
 */
package com.dormevio.android.aalib

import com.dormevio.android.dormevio.R

/**
 * The string resources of the input validators' messages.
 */
object ValidationMessages {
    @JvmField
    val multipleWordsRequired = R.string.validation_multiple_words_required

    @JvmField
    val postcodeInvalid = R.string.invalid_postcode

    @JvmField
    val invalidPrefix = R.string.validation_invalid_prefix
}
