/*
 * Draws an inflated view that is never attached to the list as a typing bubble directly under the
 * last adapter row, but only while agentTyping is true. getItemOffsets reserves that space on the
 * final row, and onDraw shifts the canvas to the row's bottom and paints the view there. Whichever
 * of the two callbacks runs first creates the view. onDraw steps the ellipsis AnimationDrawable
 * frame by frame, then invalidates the list so that drawing repeats. setAgentTyping stores state
 * that the next layout and draw pick up.
 */
package chat.typing

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.preview.ImageLoader
import imaging.AvatarTransformation
import com.dormevio.android.dormevio.R

/**
 * Presents an animated typing-indicator bubble at the end of the list,
 * simulating an in-sequence message from the agent while they compose their reply.
 */
internal class TypingIndicatorDecoration : RecyclerView.ItemDecoration() {

    /**
     * Stays null until createIndicator runs, and it serves as the "already created" check. The
     * lateinit views and ellipsisDrawable are assigned in the same call, so they can be used only
     * once this is non-null.
     */
    private var typingIndicatorRoot: View? = null
    private lateinit var avatarView: ImageView
    private lateinit var ellipsisView: ImageView

    private var agentTyping = false

    private lateinit var ellipsisDrawable: AnimationDrawable
    /**
     * frameIndex and lastFrameTime track the shown frame and the uptime when it was shown. Because
     * lastFrameTime starts at 0, the first draw advances at once.
     */
    private var frameIndex = 0
    private var lastFrameTime: Long = 0

    /**
     * Kept so that an indicator created after setAgentTyping can still load the avatar.
     */
    private var agentAvatarUrl = ""

    // -------------------------------------------------------------------------
    // Ellipsis drawable
    // -------------------------------------------------------------------------

    private fun drawEllipsis(canvas: Canvas) {
        // Uses uptime, so wall-clock changes don't disturb the frame timing.
        val now = SystemClock.uptimeMillis()

        val frameDuration = ellipsisDrawable.getDuration(frameIndex).toLong()
        // With a 300 ms frame shown at 1000, a draw at 1301 moves to the next frame and one at
        // 1250 does not. Each draw advances at most one frame.
        if (lastFrameTime + frameDuration < now) {
            lastFrameTime = now
            // Wraps around; with 3 frames, index 2 becomes 0.
            frameIndex = (frameIndex + 1) % ellipsisDrawable.numberOfFrames
            ellipsisView.setImageDrawable(ellipsisDrawable.getFrame(frameIndex))
        }

        // Draws at the canvas origin, which the caller has already translated to the last row's
        // bottom.
        typingIndicatorRoot!!.draw(canvas)
    }

    /**
     * Inflates against the parent only so that layout params resolve, with attachToRoot false. The
     * ellipsis image's drawable must be an AnimationDrawable, or the cast throws.
     */
    private fun createIndicator(parent: RecyclerView) {
        typingIndicatorRoot = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.typingIndicator, parent, false)

        avatarView = typingIndicatorRoot!!.findViewById(R.id.agentBubbleAvatar)
        if (agentAvatarUrl.isNotEmpty()) {
            loadAvatar(avatarView, agentAvatarUrl)
        }

        ellipsisView = typingIndicatorRoot!!.findViewById(R.id.typingAnimatedIndicator)
        ellipsisDrawable = ellipsisView.drawable as AnimationDrawable

        // The indicator is never attached to the list, so measure and lay it out by hand
        layoutIndicator(typingIndicatorRoot!!, parent)
    }

    /**
     * Measures like a child of the list: the width is capped at the parent width minus its
     * horizontal padding, and the height is left unconstrained. For example, 1080 wide with 16+16
     * padding gives a WRAP_CONTENT child at most 1048. Laying it out at 0,0 gives it a height for
     * getItemOffsets.
     */
    private fun layoutIndicator(view: View, parent: RecyclerView) {
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Without an adapter there is no last row to anchor to.
        val adapter = parent.adapter ?: return

        if (typingIndicatorRoot == null) {
            createIndicator(parent)
        }

        // Returning here skips the invalidate below, which ends the redraw loop once typing stops.
        if (!agentTyping) {
            ellipsisView.visibility = View.GONE
            return
        } else {
            ellipsisView.visibility = View.VISIBLE
        }

        // Ellipsis drawable
        parent.layoutManager
            ?.findViewByPosition(adapter.itemCount - 1)
            ?.let {
                // save/restore confines the translate to this draw. If the last row isn't laid
                // out, for instance when it is scrolled away, nothing is drawn.
                c.save()

                it.bottom.toFloat().let { bottom ->
                    c.translate(0f, bottom)
                    drawEllipsis(c)
                }

                c.restore()
            }

        // Requests another frame, so onDraw keeps running and drawEllipsis can advance the frames
        // while the agent types.
        parent.invalidate()
    }

    // -------------------------------------------------------------------------
    // Avatar
    // -------------------------------------------------------------------------

    private fun loadAvatar(view: ImageView, avatarUrl: String) {
        // An empty URL shows the placeholder tinted with avatarTint. Otherwise the untinted
        // placeholder shows until ImageLoader fills the view, and the filter is cleared so a tint
        // set earlier doesn't darken the real image.
        if (TextUtils.isEmpty(avatarUrl)) {
            view.setImageResource(R.drawable.avatarPlaceholder)
            view.setColorFilter(ContextCompat.getColor(view.context, R.color.avatarTint), PorterDuff.Mode.MULTIPLY)
        } else {
            view.setImageResource(R.drawable.avatarPlaceholder)
            view.colorFilter = null

            ImageLoader.with(view.context)
                .load(avatarUrl)
                .centerCrop()
                .transform(AvatarTransformation())
                .into(view)
        }
    }

    /**
     * Doesn't redraw by itself; the new state appears on the next layout and draw pass.
     */
    fun setAgentTyping(agentTyping: Boolean, agentAvatarUrl: String) {
        this.agentTyping = agentTyping
        this.agentAvatarUrl = agentAvatarUrl

        // Before creation, createIndicator loads the stored URL instead.
        if (typingIndicatorRoot != null && agentTyping) {
            loadAvatar(avatarView, agentAvatarUrl)
        }
    }

    // -------------------------------------------------------------------------

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (parent.adapter == null) return
        // The list lays out before its first draw, so an agent already typing needs the indicator here.
        if (typingIndicatorRoot == null) {
            createIndicator(parent)
        }

        val childPosition = parent.getChildAdapterPosition(view)

        // Only make room for the indicator below the final row, and if an agent is typing
        if (agentTyping && childPosition == parent.adapter!!.itemCount - 1) {
            // For example, an indicator 120 high gives a bottom offset of 122, and the bubble
            // fills the first 120 of that gap.
            outRect.bottom = 2 + typingIndicatorRoot!!.height
        } else {
            outRect.bottom = 0
        }
    }

    companion object
}
