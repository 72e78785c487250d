package com.dormevio.android.dormevio.ui.breakdown.activities.fault

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * Span that draws the covered text without an underline.
 */
internal class NoUnderlineSpan : UnderlineSpan() {
    /**
     * Extends UnderlineSpan only to hook into drawing, and clears the underline flag instead of
     * setting it.
     */
    override fun updateDrawState(tp: TextPaint) {
        tp.isUnderlineText = false
    }
}
