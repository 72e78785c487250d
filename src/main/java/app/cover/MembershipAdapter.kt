/*
 * Binds a list of sign-in memberships into account rows of a RecyclerView, styling each row by
 * whether it is the signed-in membership, lapsed, has a ready device, or is matched by a stored
 * renewal policy. The constructor reads the current membership number and the renewal policies
 * once, so later changes to either show only in a new adapter. onBindViewHolder sets the section
 * title by position, then takes either the lapsed path or applyRowStyle; both get the logo from
 * buildCoverDrawable. Clicking a row inside a HubActivity opens the insurance or policies screen
 * with the membership as JSON and records an analytics event.
 */
package app.cover

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.AccountRowBinding
import app.membership.MembershipHelper
import app.policycard.PolicyCardStyler
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubInsuranceActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import java.util.Locale

class MembershipAdapter(context: Context, membershipDetailsList: List<SignInDetails>) : androidx.recyclerview.widget.RecyclerView.Adapter<MembershipAdapter.MembershipViewHolder>() {

    private val context: Context
    private val memberships: List<SignInDetails>
    private val currentMembershipNumber:String
    private val renewalPolicies: List<RenewalPolicy>

    init {
        this.context = context
        this.memberships = membershipDetailsList
        // Falls back to an empty string when the signed-in membership has no number; bound rows
        // compare against this value to pick the highlighted style.
        this.currentMembershipNumber = MembershipHelper.getMembershipDetails().membershipNo ?: ""
        // Read once here and scanned on every bind to decide whether a row is due for renewal.
        this.renewalPolicies = AADefaultPreferences.getRenewalDetails(this.context)
    }

    inner class MembershipViewHolder(binding: AccountRowBinding):
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder but reads layoutPosition when the click happens,
            // so it follows the row the holder currently shows.
            binding.root.setOnClickListener { view ->
                onMembershipClicked(view, memberships.get(layoutPosition))
            }
        }

        fun onMembershipClicked(v: View, membershipDetails: SignInDetails){
            // Only a HubActivity host reacts; in any other context a click launches nothing and
            // records no analytics.
            if (v.context is HubActivity) {
                // Non-road policies open HubInsuranceActivity and the rest open
                // HubPoliciesActivity, with the same extras. If getResultLauncher returns null
                // nothing is launched, but the analytics event below is still sent.
                if(membershipDetails.isNotRoadPolicy()) {
                    (v.context as HubActivity).getResultLauncher()?.launch(
                        Intent(
                            v.context,
                            HubInsuranceActivity::class.java
                        ).apply {
                            putExtra("MEMBERSHIP_DETAILS", Gson().toJson(membershipDetails));
                            putExtra("requestCode", 1);
                        }
                    )
                }
                else {
                    (v.context as HubActivity).getResultLauncher()?.launch(
                        Intent(
                            v.context,
                            HubPoliciesActivity::class.java
                        ).apply {
                            putExtra("MEMBERSHIP_DETAILS", Gson().toJson(membershipDetails));
                            putExtra("requestCode", 1);
                        }
                    )
                }

                // The labels come from the signed-in membership's scheme display name, lowercased
                // with the UK locale, not from the clicked row.
                val trackUserActionsData = AnalyticsTracker.buildInteractionData(
                    "your account",
                    null,
                    "your AA products",
                    MembershipHelper.getMembershipDetails().schemeDisplayName.lowercase(Locale.UK),
                    "your account : your AA products : ${MembershipHelper.getMembershipDetails().schemeDisplayName.lowercase(Locale.UK)}",
                    MembershipHelper.getMembershipDetails().schemeDisplayName.lowercase(Locale.UK)
                )

                AnalyticsTracker.trackEvent("policy", trackUserActionsData, PlayServicesChecker.isHuaweiOnly(v.context), AnalyticsTracker.getAbTestSummary(v.context))
            }
        }
    }

    override fun onBindViewHolder(holder: MembershipViewHolder, position: Int) {
        // Binds again to the holder's item view on every call, because the holder does not keep
        // its binding.
        val b = AccountRowBinding.bind(holder.itemView)

        // Position 0 heads the signed-in cover with no divider. Position 1 opens the second
        // section with a divider, and its title is plural when there are more than two
        // memberships: a size of 3 leaves two other covers. Later rows use INVISIBLE, so the title
        // keeps its space and the rows stay aligned.
        when (position) {
            0 -> {
                b.titleLblTextView.visibility = View.VISIBLE
                b.dividerView.visibility = View.GONE
                b.titleLblTextView.setText(b.defaultTextView.context.getString(R.string.your_aa_cover))
            }
            1 -> {
                b.dividerView.visibility = View.VISIBLE
                b.titleLblTextView.visibility = View.VISIBLE
                b.titleLblTextView.setText(if (memberships.size > 2) b.defaultTextView.context.getString(R.string.other_covers) else b.defaultTextView.context.getString(R.string.other_cover))
            }
            else -> {
                b.titleLblTextView.visibility = View.INVISIBLE
                b.dividerView.visibility = View.GONE
            }
        }

        val membership = memberships.get(position);
        val isActive = membership.isLapsed().not()

        var renewalPolicy : RenewalPolicy? = null

        // The row of the membership currently signed in gets the highlighted style
        b.accountLayout.background = if (membership.membershipNo == currentMembershipNumber) {
            // Besides choosing the outline, this branch tints the status label aqua; the !! throws
            // if the drawable cannot be loaded. Later branches may replace both backgrounds.
            b.defaultTextView.background =
                MapMarkerUtils.tintDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.account_row_main
                    )!!, ContextCompat.getColor(context, R.color.technical_aqua)
                )
            ContextCompat.getDrawable(
                context,
                R.drawable.account_row_outline_default
            )
        } else {
            ContextCompat.getDrawable(context, R.drawable.account_row_outline)
        }
        // A stored renewal policy with the same number means the membership is due for renewal
        for (item in renewalPolicies) {
            // The first renewal policy whose number matches wins.
            if (item.policyNumber == membership.membershipNo) {
                renewalPolicy = item
                break
            }
        }
        val isROIV = renewalPolicy != null

        val coverDrawable: Drawable?
        coverDrawable = if (isActive.not()) {
            b.defaultTextView.visibility = View.VISIBLE

            setRenewalText(context, b.defaultTextView, true, isROIV)

            b.defaultTextView.background =
                ContextCompat.getDrawable(context, R.drawable.account_row_main)?.let {
                    MapMarkerUtils.tintDrawable(
                        it, ContextCompat.getColor(context, R.color.technical_rubine)
                    )
                }
            b.accountLayout.background = ContextCompat.getDrawable(context, R.drawable.account_row_outline_expired)

            buildCoverDrawable(membership, b, context)

        } else {
            applyRowStyle(membership, b, context, isROIV)
        }

        coverDrawable?.let {
            val width = UiHelper.dpToPx(context, 50f)
            val height = UiHelper.dpToPx(context, 32f)

            // The ScaleDrawable's wrapped drawable is read straight back, so the image view gets
            // the logo itself, mutated and bounded to 50 by 32 dp (100 by 64 px at density 2). A
            // null logo leaves the image view as it was.
            val resized = ScaleDrawable(it, Gravity.NO_GRAVITY, width.toFloat(), height.toFloat())
                .drawable?.mutate()
            resized?.setBounds(0, 0, width, height)

            b.cardImageView.setImageDrawable(resized)
        }

        // Bank schemes show only the last four digits; other schemes show the whole number in
        // groups of four.
        b.numberTextView.text = if (membership.isBankScheme()) {
            TextHelper.maskAllButLastFour(membership.membershipNo)
        } else {
            TextHelper.formatInGroupsOfFour(membership.membershipNo)
        }

        b.typeTextView.setText(membership.coverDescriptionResId)
    }

    fun buildCoverDrawable(
        membership: SignInDetails,
        b: AccountRowBinding,
        context: Context
    ): Drawable? {
        // Bank-scheme logos sit flat, without the card's elevation.
        if (membership.isBankScheme()) {
            b.cardWrapperLayout.elevation = 0f
        }
        // The logo may be null; the caller then skips setting the image.
        return PolicyCardStyler.miniLogo(context, membership, false)
    }

    fun applyRowStyle(
        membership: SignInDetails,
        b: AccountRowBinding,
        context: Context,
        isROIV: Boolean
    ): Drawable? {
        // The logo is built before the status styling, so it is returned in every branch.
        val coverDrawable = buildCoverDrawable(membership, b, context)

        // A ready device takes priority over renewal. With neither, the status label is hidden,
        // and the logo is still returned.
        when {
            // The label and outline here, and in the renewal branch, replace the aqua highlight of
            // the signed-in row.
            membership.hasReadyDevice() -> {
                b.defaultTextView.visibility = View.VISIBLE
                b.defaultTextView.text = context.getString(R.string.activate_smart_breakdown)
                b.defaultTextView.background =
                    MapMarkerUtils.tintDrawable(
                        ContextCompat.getDrawable(context, R.drawable.account_row_main)!!,
                        ContextCompat.getColor(context, R.color.technical_rubine)
                    )
                b.accountLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.account_row_outline_expired)
            }
            isROIV -> {
                setRenewalText(context, b.defaultTextView, false, true)
                b.defaultTextView.visibility = View.VISIBLE
                b.defaultTextView.background = MapMarkerUtils.tintDrawable(
                    ContextCompat.getDrawable(context, R.drawable.account_row_main)!!,
                    ContextCompat.getColor(context, R.color.technical_rubine)
                )
                b.accountLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.account_row_outline_expired)
            }
            else -> {
                // Only the label is hidden; the backgrounds set in onBindViewHolder stay as they
                // were.
                b.defaultTextView.visibility = View.GONE
            }
        }
        return coverDrawable
    }

    fun setRenewalText(context: Context? ,desTxt: TextView, isExpired: Boolean, isROIV: Boolean) {
        // A matched renewal with no lapse gives "time to renew", a matched renewal on a lapsed
        // membership gives "expired, renew now", and a lapse alone gives "expired". With neither
        // flag the text is left unchanged. A null context sets the text to null.
        if(isROIV && !isExpired) {
            desTxt.text = context?.getString(R.string.time_to_renew)
        }
        else if (isROIV) {
            desTxt.text = context?.getString(R.string.expired_renew_now)
        }
        else if (isExpired) {
            desTxt.text = context?.getString(R.string.expired)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipViewHolder {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return MembershipViewHolder(AccountRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    override fun getItemCount(): Int {
        return memberships.size
    }
}
