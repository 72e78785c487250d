/*
 * Insets every row of a RecyclerView by the same side margins and puts a gap above each row but
 * the first. Both sizes are converted from dp to whole pixels once, when the decoration is built.
 */
package app.vehicle.decoration

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the rows of the vehicle switch sheet: [verticalDp] between rows and [horizontalDp] at
 * their sides.
 */
class VehicleItemDecoration(verticalDp: Float, horizontalDp: Float, context: Context) : RecyclerView.ItemDecoration() {
    private val vertical = toPx(verticalDp, context)
    private val horizontal = toPx(horizontalDp, context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        // Position 0 gets no top gap, and neither does a view whose adapter position is unknown
        // (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = vertical
        }
    }

    /**
     * toInt truncates: 3 dp at density 2.75 is 8.25 px and becomes 8.
     */
    private fun toPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
