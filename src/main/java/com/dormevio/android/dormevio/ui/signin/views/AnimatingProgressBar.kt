/*
 * A ProgressBar that animates changes to its primary and secondary progress instead of jumping to
 * them. Each setter keeps one reusable ValueAnimator per bar. The setter cancels any run in
 * progress, retargets the animator from the current value to the new one and restarts it, and each
 * frame pushes the interpolated value through the superclass setter. Both animators are cancelled
 * when the view is detached, so they stop updating it.
 */
package com.dormevio.android.dormevio.ui.signin.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar

class AnimatingProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    private var animationEnabled = true
    private var progressAnimator: ValueAnimator? = null
    private var secondaryAnimator: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressAnimator?.cancel()
        secondaryAnimator?.cancel()
    }

    @Synchronized
    override fun setProgress(newProgress: Int) {
        if (!animationEnabled) {
            super.setProgress(newProgress)
            return
        }
        // Cancelling first keeps an old run from writing stale values, and the new run starts from
        // wherever progress currently is: if 0→60 is cancelled at 30, a request for 80 animates
        // 30→80.
        progressAnimator?.cancel()
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(progress, newProgress)
            progressAnimator?.interpolator = progressInterpolator
            // The listener calls super.setProgress rather than this override, so animation frames
            // don't cancel and restart the animator.
            progressAnimator?.addUpdateListener { super.setProgress(it.animatedValue as Int) }
        } else {
            progressAnimator?.setIntValues(progress, newProgress)
        }
        progressAnimator?.start()
    }

    @Synchronized
    override fun setSecondaryProgress(newSecondaryProgress: Int) {
        if (!animationEnabled) {
            super.setSecondaryProgress(newSecondaryProgress)
            return
        }
        secondaryAnimator?.cancel()
        if (secondaryAnimator == null) {
            secondaryAnimator = ValueAnimator.ofInt(secondaryProgress, newSecondaryProgress)
            secondaryAnimator?.interpolator = progressInterpolator
            // Same super-call pattern as the primary bar, so frames don't re-enter this animated
            // setter.
            secondaryAnimator?.addUpdateListener { super.setSecondaryProgress(it.animatedValue as Int) }
        } else {
            secondaryAnimator!!.setIntValues(secondaryProgress, newSecondaryProgress)
        }
        secondaryAnimator!!.start()
    }

    companion object {
        /**
         * Shared by every instance and every animator, which works because this interpolator holds
         * no per-animation state.
         */
        private val progressInterpolator = AccelerateDecelerateInterpolator()
    }
}
