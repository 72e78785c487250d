/*
 * Shrinks a view's height over the animation run, from initialHeight down by collapseAmount,
 * keeping the view fully transparent on every frame.
 */
package ul

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val view: View, private val initialHeight: Int, private val collapseAmount: Int) :
    Animation() {

    // perform collapse animation
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.alpha = 0f
        // For example, initialHeight 200 and collapseAmount 200 at time 0.5 give a height of 100.
        view.layoutParams.height = initialHeight - (collapseAmount * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
