/*
 * Adds horizontal padding of a fixed dp size, converted once to pixels, before the first item and
 * after the last item of a RecyclerView. Inner items get no offset.
 */
package com.dormevio.android.dormevio.ui.benefits

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(spacingDp: Float, context: Context) : RecyclerView.ItemDecoration() {

    /**
     * toInt truncates the pixel value, so 8dp at density 2.625 gives 21 pixels.
     */
    private val spacing: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val last = count - 1
        // With a single item, position 0 equals last and the first branch wins, so only the left
        // spacing is applied.
        when (position) {
            0 -> outRect.left = spacing
            last -> outRect.right = spacing
            else -> {}
        }
    }
}
