/*
 * Shows a list of cover rows, one per CoverItem, each with a title, an icon and a description
 * chosen by the item's code, and lets covered rows expand or collapse that description.
 * onBindViewHolder draws a row from its item and stores isCovered in the row layout's tag. The
 * holder's click listener reads that tag and changes the arrow's tag, which holds the row's
 * expanded state. Every expand or collapse also sends an analytics event built from the lowercased
 * title. New lists reach the adapter through ListAdapter, which compares old and new items with
 * CoverDiffCallback to decide which rows to rebind.
 */
package app.cover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PolicyCoverRowBinding
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.setVisibilityAnimated
import tracing.ClickTracer
import java.util.Locale

/**
 * Rows are built from the list most recently given to ListAdapter.submitList. getItem reads from
 * that list, and DiffUtil works out which positions changed between two lists.
 */
class CoverAdapter :
        ListAdapter<CoverAdapter.CoverItem, CoverAdapter.CoverViewHolder>(CoverDiffCallback()) {

    /**
     * Values of CoverItem.item. onBindViewHolder gives each value its own title string, icon and
     * description string, so a new value needs a new branch there.
     */
    companion object {
        const val COVER_ONE = 1
        const val COVER_PERSONAL_COVER = 2
        const val COVER_JOINT_PRIMARY = 3
        const val COVER_FAMILY_PRIMARY = 4
        const val COVER_VEHICLE = 5
        const val COVER_BREAKDOWN_PRIMARY = 6
        const val COVER_CAR_GENIE = 7
        const val COVER_HOME_START_PRIMARY = 8
        const val COVER_NATIONAL_EMERGENCY_RECOVERY = 9
        const val COVER_STAY_MOBILE_PRIMARY = 10
        const val COVER_EBC_PRIMARY = 11
    }

    /**
     * A row is identified by the pair of type and item. Both isCovered and isSyreRiaActivation
     * count as content, so an item that differs in either is rebound.
     */
    class CoverDiffCallback : DiffUtil.ItemCallback<CoverItem>() {
        /**
         * For example, (type 1, item 5, not covered) and (type 1, item 5, covered) count as the
         * same row, so the change is shown in place rather than as a removal and an insertion.
         */
        override fun areItemsTheSame(oldItem: CoverItem, newItem: CoverItem): Boolean {
            return oldItem.type == newItem.type && oldItem.item == newItem.item
        }

        /**
         * This is only called for items that already match in type and item, so comparing the two
         * flags is enough to decide whether the row must be rebound.
         */
        override fun areContentsTheSame(oldItem: CoverItem, newItem: CoverItem): Boolean {
            return oldItem.isCovered == newItem.isCovered &&
                    oldItem.isSyreRiaActivation == newItem.isSyreRiaActivation
        }
    }

    /**
     * Created once for each inflated row and reused across positions. The click listener and the
     * analytics values below are fixed when the holder is built, not on each bind.
     */
    inner class CoverViewHolder(binding: PolicyCoverRowBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Both values are read once from the row's context and passed unchanged to every
         * trackEvent call this holder makes.
         */
        private val isMember =
                PlayServicesChecker
                        .isHuaweiOnly(binding.root.context)
        private val customerId = AnalyticsTracker.getAbTestSummary(binding.root.context)
        /**
         * Fixed labels that make up the analytics strings sent when a description is shown or
         * hidden.
         */
        private val accountTitle = "your account"
        private val policyTitle = "policy details"
        private val showLabel = "show description"
        private val hideLabel = "hide description"

        /**
         * Exposed so onBindViewHolder can set the text, images and visibility for each position.
         */
        val primaryText: TextView = binding.textPrimary
        val moreText: TextView = binding.moreText
        val icon: ImageView = binding.icon
        val coveredIcon: ImageView = binding.coveredIcon
        val arrowView: ImageView = binding.coveredArrowView
        val coverLayout: ConstraintLayout = binding.cover

        init {
            // The arrow's tag is the row's expanded flag. It starts false so the Boolean casts in
            // the listener and in onBindViewHolder have a value before the first click.
            arrowView.tag = false
            // The try/finally makes sure ClickTracer.onClickExit runs even if tracking or
            // animating throws, so every enter call is matched by an exit.
            coverLayout.setOnClickListener { view ->
                ClickTracer.onClickEnter(view)
                try {
                    val analyticsTracker = AnalyticsTracker
                    // For a title shown as "Vehicle Cover", the event strings become "vehicle
                    // cover - show description" and "your account : policy details : vehicle
                    // cover".
                    val title = primaryText.text.toString().lowercase(Locale.UK)

                    // Only covered items can expand or collapse their description
                    val selectionState = coverLayout.tag as Boolean
                    // The tag is set to isCovered in onBindViewHolder. Uncovered rows are also
                    // made non-clickable there, so this check is a second guard.
                    if (selectionState) {
                        // Flipping the tag and then rotating to 180 degrees marks the row as
                        // expanded, and rotating back to 0 marks it as collapsed. onBindViewHolder
                        // uses the same mapping when a row is redrawn.
                        arrowView.tag = !(arrowView.tag as Boolean)
                        arrowView
                                .animate()
                                .rotation(if (arrowView.tag == true) 180f else 0f)
                                .start()

                        // The two branches differ only in the show or hide label and in the
                        // description's new visibility.
                        if (arrowView.tag == true) {
                            analyticsTracker.trackEvent(
                                "your cover screen - policy",
                                AnalyticsTracker.buildInteractionData(
                                    accountTitle,
                                    null,
                                    policyTitle,
                                    "$title - $showLabel",
                                    "$accountTitle : $policyTitle : ${title}",
                                    "$title - $showLabel"
                                ),
                                isMember,
                                customerId
                            )
                            moreText.setVisibilityAnimated(View.VISIBLE)
                        } else {
                            analyticsTracker.trackEvent(
                                "your cover screen - policy",
                                AnalyticsTracker.buildInteractionData(
                                    accountTitle,
                                    null,
                                    policyTitle,
                                    "$title - $hideLabel",
                                    "$accountTitle : $policyTitle : ${title}",
                                    "$title - $hideLabel"
                                ),
                                isMember,
                                customerId
                            )
                            moreText.setVisibilityAnimated(View.GONE)
                        }
                    }
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }
    }

    /**
     * Sets the title, icon and description from item.item, then sets up the covered or uncovered
     * layout. Because the expanded flag lives on the arrow's tag and not on CoverItem, a reused
     * holder shows its description according to the flag it already had.
     */
    override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
        holder.primaryText.apply {
            val item = getItem(position)
            // Codes outside 1 to 11, including the default 0, match no branch. Those rows keep
            // whatever title, icon and description the reused holder last showed.
            when (item.item) {
                COVER_ONE -> {
                    // Titles are string resources parsed as HTML in legacy mode, so any markup in
                    // them is shown as styled text.
                    text = HtmlCompat.fromHtml(context.getString(R.string.basic_cover), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_personal_cover,
                            holder.itemView.context.theme
                        )
                    )

                    holder.moreText.setText(R.string.basic_cover_more)
                }
                COVER_PERSONAL_COVER -> {

                    text = HtmlCompat.fromHtml(context.getString(R.string.cover_for_you), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_personal_cover,
                            holder.itemView.context.theme
                        )
                    )

                    holder.moreText.setText(R.string.cover_for_you_more)
                }
                COVER_JOINT_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.joint_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_two_people,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.cover_for_two_people_more)
                }
                COVER_FAMILY_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.family_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_family_cover,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.family_cover_more)
                }
                COVER_VEHICLE -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.vehicle_cover), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_vehicle_cover,
                            holder.itemView.context.theme
                        )
                    )

                    holder.moreText.setText(R.string.vehicle_cover_more)
                }
                COVER_BREAKDOWN_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.brc_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_breakdown_cover_repair,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.brc_more)
                }
                COVER_CAR_GENIE -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.car_genie), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_car_genie,
                            holder.itemView.context.theme
                        )
                    )

                    // R.string.car_genie_more is used as a format string. Its argument is either
                    // the activated or the not-activated text, chosen by isSyreRiaActivation, and
                    // the result is parsed as HTML. Since the diff callback compares this flag, a
                    // change in it rebinds the row and refreshes this text.
                    holder.moreText.text =
                        HtmlCompat.fromHtml(
                            holder.moreText.context.getString(R.string.car_genie_more).format(
                                if (item.isSyreRiaActivation) {
                                    holder.moreText.context.getString(R.string.activated)
                                } else {
                                    holder.moreText.context.getString(R.string.currently_not_activated)
                                }
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                }
                COVER_HOME_START_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.home_start_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_home_start,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.home_start_more)
                }
                COVER_NATIONAL_EMERGENCY_RECOVERY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.relay_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_national_recovery,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.relay_more)
                }
                COVER_STAY_MOBILE_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.stay_mobile_primary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_small_onward_travel,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.stay_mobile_more)
                }
                COVER_EBC_PRIMARY -> {
                    text = HtmlCompat.fromHtml(context.getString(R.string.european_breakdown_cover), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    holder.icon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            holder.itemView.resources,
                            R.drawable.ic_euro_breakdown_cover,
                            holder.itemView.context.theme
                        )
                    )
                    holder.moreText.setText(R.string.ebc_cover_more)
                }
            }
        }
        // isCovered drives the clickability, the icons and how the description is shown for the
        // rest of the bind.
        val covered = getItem(position).isCovered
        holder.coverLayout.apply {
            // The click listener reads this tag to decide whether the row may expand.
            tag = covered
            isClickable = covered
            isFocusable = covered
        }
        val constraintSet = ConstraintSet()

        if (covered) {

            holder.arrowView.visibility = View.VISIBLE
            holder.coveredIcon.visibility = View.VISIBLE
            holder.coveredIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    holder.itemView.resources,
                    R.drawable.ic_functional_outlined_tick_circle,
                    holder.itemView.context.theme
                )
            )
            // Covered rows start with the description hidden unless this holder's expanded flag is
            // already true.
            holder.moreText.visibility =
                if (holder.arrowView.tag == true) View.VISIBLE else View.GONE
            holder.moreText.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The description is indented by 40 dp, converted to pixels for the row's screen
                // density.
                params.marginStart = UiHelper.dpToPx(holder.primaryText.context, 40F)
                layoutParams = params
            }

            // The arrow is turned to match the stored flag without changing it, so a redrawn
            // expanded row keeps its arrow pointing up.
            holder.arrowView
                .animate()
                .rotation(if (holder.arrowView.tag as Boolean) 180f else 0f)
                .start()

            // Pin the arrow to the top end corner of the row
            constraintSet.apply {
                // Cloning first copies the row's current constraints, so only the arrow's top and
                // end links change when the set is applied back to the layout.
                clone(holder.coverLayout)
                connect(
                    holder.arrowView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
                )
                connect(
                    holder.arrowView.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    0
                )
                applyTo(holder.coverLayout)
            }
        } else {
            // Uncovered rows always show their description and have no arrow or tick, since they
            // cannot be expanded.
            holder.coveredIcon.visibility = View.GONE
            holder.moreText.visibility = View.VISIBLE
            holder.arrowView.visibility = View.GONE
        }
    }

    /**
     * There is a single row layout for every viewType. The binding is not attached to the parent
     * because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
        return CoverViewHolder(
            PolicyCoverRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The defaults of 0 match none of the companion codes, so an item built without a value for
     * item gets no title, icon or description.
     */
    data class CoverItem(
            val type: Int = 0,
            val item: Int = 0,
            val isCovered: Boolean = false,
            val isSyreRiaActivation: Boolean = false
    )
}
