/*
 * A toolbar that draws a progress track of four circles joined by three connector bars, colouring
 * the steps up to the current screen yellow and leaving the rest grey. The constructor inflates
 * the layout and paints every circle and connector grey. bindTask maps the caller's activity
 * simple name through resolveStage to a stage from 1 to 4, then colours that many circles yellow,
 * along with the connectors between them. When the task has a smart fault, the fourth circle and
 * its connector are hidden, so the track has three points and the later screens map one stage
 * lower.
 */
package com.dormevio.android.dormevio.ui.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.databinding.BreakdownToolbarBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.athome.BreakdownAtHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.membershipnumber.BreakdownMembershipNumberActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.utils.UiHelper

/**
 * Custom toolbar that shows the breakdown tasks
 */
class AABreakdownToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(ContextThemeWrapper(context, R.style.AAToolbarStyle), attrs, defStyleAttr) {

    private lateinit var binding: BreakdownToolbarBinding

    private var greyCircle: Drawable? = null
    private var yellowCircle: Drawable? = null
    private var grey: Int = 0
    private var yellow: Int = 0

    /**
     * Every point starts grey, so bindTask only has to turn the reached steps yellow. Nothing in
     * this class turns a point back to grey.
     */
    init {
        binding = BreakdownToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        greyCircle = ContextCompat.getDrawable(context, R.drawable.circle_grey_thick_border)
        yellowCircle = ContextCompat.getDrawable(context, R.drawable.circle_yellow)

        grey = ContextCompat.getColor(context, R.color.secondary_k40)
        yellow = ContextCompat.getColor(context, R.color.primary_aa_yellow)

        elevation = UiHelper.dpToPx(this.context, 4f).toFloat()

        binding.point3ToPoint4.setBackgroundColor(grey)
        binding.point4Image.setImageDrawable(greyCircle)

        binding.point2ToPoint3.setBackgroundColor(grey)
        binding.point3Image.setImageDrawable(greyCircle)

        binding.point1ToPoint2.setBackgroundColor(grey)
        binding.point2Image.setImageDrawable(greyCircle)

        binding.point1Image.setImageDrawable(greyCircle)
    }

    /**
     * activityName is compared against the simple class names of the breakdown activities, and a
     * null or unknown name falls through to stage 1. Example: BreakdownFaultActivity with a smart
     * fault resolves to stage 2. That colours point 1, the 1–2 connector and point 2 yellow,
     * leaves point 3 grey and hides point 4.
     */
    fun bindTask(activityName: String?, breakdownTask: BreakdownTask) {

        val smartFaultFound = breakdownTask.smartFault != null

        // The last point and its connector are hidden rather than greyed, which leaves a
        // three-point track. Nothing in bindTask sets them visible again.
        if (smartFaultFound) {
            binding.point3ToPoint4.visibility = GONE
            binding.point4Image.visibility = GONE
        }

        // Each branch sets every yellow element up to its own stage itself rather than relying on
        // an earlier call.
        when (resolveStage(activityName, smartFaultFound)) {

            POINT_0_TO_POINT_1_HIGHLIGHTED -> {
                binding.point1Image.setImageDrawable(yellowCircle)
            }

            POINT_1_TO_POINT_2_HIGHLIGHTED -> {
                binding.point1Image.setImageDrawable(yellowCircle)
                binding.point1ToPoint2.setBackgroundColor(yellow)
                binding.point2Image.setImageDrawable(yellowCircle)
            }

            POINT_2_TO_POINT_3_HIGHLIGHTED -> {
                binding.point1Image.setImageDrawable(yellowCircle)
                binding.point1ToPoint2.setBackgroundColor(yellow)
                binding.point2Image.setImageDrawable(yellowCircle)
                binding.point2ToPoint3.setBackgroundColor(yellow)
                binding.point3Image.setImageDrawable(yellowCircle)
            }

            POINT_3_TO_POINT_4_HIGHLIGHTED -> {
                binding.point1Image.setImageDrawable(yellowCircle)
                binding.point1ToPoint2.setBackgroundColor(yellow)
                binding.point2Image.setImageDrawable(yellowCircle)
                binding.point2ToPoint3.setBackgroundColor(yellow)
                binding.point3Image.setImageDrawable(yellowCircle)
                binding.point3ToPoint4.setBackgroundColor(yellow)
                binding.point4Image.setImageDrawable(yellowCircle)
            }
        }
    }

    /**
     * The first matching name wins. With a smart fault, the fault screen and the submit or
     * membership-number screens move one stage earlier, because the track has one point fewer.
     * Example: BreakdownSubmitActivity gives 4 normally and 3 with a smart fault.
     */
    private fun resolveStage(activityName: String?, smartFaultFound: Boolean): Int {
        return when {
            activityName == BreakdownAtHomeActivity::class.java.simpleName -> POINT_0_TO_POINT_1_HIGHLIGHTED
            activityName == BreakdownMapActivity::class.java.simpleName -> POINT_0_TO_POINT_1_HIGHLIGHTED
            activityName == BreakdownVehicleActivity::class.java.simpleName -> POINT_1_TO_POINT_2_HIGHLIGHTED
            activityName == BreakdownFaultActivity::class.java.simpleName -> {
                if (smartFaultFound) {
                    POINT_1_TO_POINT_2_HIGHLIGHTED
                } else {
                    POINT_2_TO_POINT_3_HIGHLIGHTED
                }
            }

            activityName == BreakdownSubmitActivity::class.java.simpleName ||
                    activityName == BreakdownMembershipNumberActivity::class.java.simpleName -> {
                if (smartFaultFound) {
                    POINT_2_TO_POINT_3_HIGHLIGHTED
                } else {
                    POINT_3_TO_POINT_4_HIGHLIGHTED
                }
            }


            else -> POINT_0_TO_POINT_1_HIGHLIGHTED
        }
    }

    /**
     * These are the stage numbers resolveStage returns. Each value equals the number of yellow
     * circles bindTask paints for it.
     */
    companion object {
        const val POINT_0_TO_POINT_1_HIGHLIGHTED = 1
        const val POINT_1_TO_POINT_2_HIGHLIGHTED = 2
        const val POINT_2_TO_POINT_3_HIGHLIGHTED = 3
        const val POINT_3_TO_POINT_4_HIGHLIGHTED = 4
    }
}
