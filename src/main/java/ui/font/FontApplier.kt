/*
 * Sets a TextView's typeface from a font name stored in a styled attribute, loading it as an asset
 * file or a family name and keeping the view's current style.
 */
package ui.font

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import app.dates.LocaleUtils

object FontApplier {
    fun applyFont(
        textView: TextView,
        context: Context,
        attrs: AttributeSet?,
        customViewResId: IntArray,
        index: Int
    ) {
        val array = context.theme.obtainStyledAttributes(attrs, customViewResId, 0, 0)
        var fontFamily: String? = null
        try {
            fontFamily = array.getString(index)
        } finally {
            // Recycled in finally so the TypedArray is released even when reading the string
            // throws.
            array.recycle()
        }
        // Returns before any font work in the layout editor or for a null or empty name, which
        // also keeps the !! below from failing.
        if (textView.isInEditMode || TextUtils.isEmpty(fontFamily)) return

        try {
            val locale = LocaleUtils.getLocale(context)

            // A name containing a dot is treated as a font file in the assets
            val typeface =
                if (fontFamily!!.lowercase(locale).contains(".")) {
                    Typeface.createFromAsset(context.assets, fontFamily)
                } else {
                    Typeface.create(fontFamily, textView.typeface.style)
                }

            textView.setTypeface(typeface, textView.typeface.style)
        } catch (e: Exception) {
            // keep the current typeface
        }
    }
}
