/*
 * Decides for each touch whether a TextView treats it as a link tap or as plain scrolling.
 * LinkMovementMethod's link handling runs only when the delegate allows link clicks and the touch
 * lands inside the drawn extent of a text line. Otherwise the selection is cleared and the event
 * goes to Touch, which scrolls without firing spans.
 */
package app.text2

import android.graphics.RectF
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.widget.TextView
import app.chat.ChatActions

class LinkTouchHandler(private val delegate: ChatActions?) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // A null delegate counts as links enabled, since only an explicit true disables them.
        return if (delegate?.isLinkClickDisabled() == true) {
            (widget.text as? Spannable)?.let { Selection.removeSelection(it) }
            Touch.onTouchEvent(widget, buffer, event)
        } else if (isTouchOnText(widget, event)) {
            super.onTouchEvent(widget, buffer, event)
        } else {
            (widget.text as? Spannable)?.let { Selection.removeSelection(it) }
            Touch.onTouchEvent(widget, buffer, event)
        }
    }

    private fun isTouchOnText(widget: TextView, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Converts view coordinates to layout coordinates. For example, x 50 with 16 px of left
        // padding and scrollX 0 gives 34.
        val touchX = x - widget.totalPaddingLeft + widget.scrollX
        val touchY = y - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(touchY.toInt())
        val lineBounds = getLineBounds(widget.layout, line)
        // Touches in blank space to the right of a short line fail this check, so they do not
        // trigger the link nearest to them.
        return lineBounds.contains(touchX, touchY)
    }

    private fun getLineBounds(layout: Layout, line: Int): RectF {
        val lineBounds = RectF()
        lineBounds.left = layout.getLineLeft(line)
        lineBounds.top = layout.getLineTop(line).toFloat()
        lineBounds.right = layout.getLineLeft(line) + layout.getLineWidth(line)
        lineBounds.bottom = layout.getLineBottom(line).toFloat()
        return lineBounds
    }
}
