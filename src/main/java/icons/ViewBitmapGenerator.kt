/*
 * Renders a view into a bitmap. Set the content view and background first. Each createBitmap call
 * then measures the view with no size limit, lays it out at its natural size, and draws the
 * background beneath it.
 */
package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Draws a view, measured at its own size, into a bitmap over an optional background: icons made
 * from text.
 */
class ViewBitmapGenerator(context: Context) {
    /**
     * A blank view until setContentView is called. It measures 0×0, which createBitmap turns into
     * a 1×1 bitmap.
     */
    private var contentView: View = View(context)
    private var background: Drawable? = null

    fun setContentView(view: View) {
        contentView = view
    }

    fun setBackground(drawable: Drawable?) {
        background = drawable
    }

    fun createBitmap(): Bitmap {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(unspecified, unspecified)
        // Coerced to at least 1 because Bitmap.createBitmap throws on a zero width or height. A
        // view measuring 0×20 gives a 1×20 bitmap.
        val width = contentView.measuredWidth.coerceAtLeast(1)
        val height = contentView.measuredHeight.coerceAtLeast(1)
        contentView.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background is stretched to the full bitmap and drawn first, so the view paints over
        // it.
        background?.let {
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
        contentView.draw(canvas)
        return bitmap
    }
}
