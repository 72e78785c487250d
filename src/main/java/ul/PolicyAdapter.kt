/*
 * Renders a list of cover entries as home policy cards and routes taps by cover type. Type 1 is a
 * breakdown cross-sell card that opens a membership web page. Type 2 is an insurance cross-sell
 * card that follows its help item's CTA. Any other value is an owned policy card that opens a hub
 * activity, passing the sign-in details serialized to JSON. Binding and click handling switch on
 * the same coverType values, so a new type must be handled in both places, and every tap also logs
 * an event under the "Policy module" action.
 */
package ul

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubInsuranceActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import app.help.content.HelpItem
import app.databinding.HomeAccountRowBinding
import app.membership.MembershipHelper
import app.policycard.PolicyCardStyler
import com.dynatrace.android.callback.Callback

/**
 * showDetails only affects type 2 cards, where it decides whether the insurance discount text is
 * bound.
 */
class PolicyAdapter(val policyList: List<PolicyCover2>, private val showDetails: Boolean) :
    RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder>() {

    /**
     * For owned policies, the last argument passed to bindPolicyCard tells the styler whether this
     * is the only card in the list.
     */
    override fun onBindViewHolder(holder: PolicyViewHolder, position: Int) {
        val policyCover = policyList[position]
        // cover type 1: breakdown cross sell, 2: insurance cross sell, otherwise an owned policy
        when (policyCover.coverType) {
            1 -> {
                PolicyCardStyler.bindCrossSell(
                    holder.itemView.context,
                    holder.itemView,
                    policyCover.coverType,
                    holder.itemView.context.getString(R.string.get_breakdown_cover),
                    holder.itemView.context.getString(R.string.get_breakdown_message)
                )
            }

            // With showDetails false the discount line is bound as an empty string; a null
            // insuranceData passes null for both the title and the discount.
            2 -> {
                PolicyCardStyler.bindCrossSell(
                    holder.itemView.context,
                    holder.itemView,
                    policyCover.coverType,
                    policyCover.insuranceData?.title,
                    if (showDetails) policyCover.insuranceData?.discount else ""
                )
            }

            else -> PolicyCardStyler.bindPolicyCard(
                holder.itemView.context,
                holder.itemView,
                policyCover.details,
                itemCount == 1
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolicyViewHolder {
        return PolicyViewHolder(HomeAccountRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = policyList.size

    inner class PolicyViewHolder(binding: HomeAccountRowBinding) : RecyclerView.ViewHolder(binding.root) {

        private val trackingEnabled = PlayServicesChecker.isHuaweiOnly(binding.root.context)
        private val deviceId = AnalyticsTracker.getAbTestSummary(binding.root.context)
        /**
         * Combined with the sign-in state by screenLabel to form the screen name of every event
         * this holder logs.
         */
        private val analyticsPrefix = "home - "

        init {
            binding.root.setOnClickListener {
                Callback.onClick_ENTER(it); try { val context = it.context
                // The cover is looked up by layoutPosition at tap time, so a recycled holder opens
                // the entry it currently shows.
                openCover(context, policyList[layoutPosition]) } finally { Callback.onClick_EXIT() }
            }
        }

        private fun screenLabel() =
            "$analyticsPrefix${if (UserSession.getInstance().isSignedInLevel) "LoggedIn" else "LoggedOut"}"

       /**
        * Type 2 and owned-policy taps cast the context to HomeActivity, so they require this
        * adapter to be hosted there; type 1 only needs a plain Context.
        */
       fun openCover(context: Context, policyCover: PolicyCover2) {
            when (policyCover.coverType) {
                2 -> {
                    val ctaAction = policyCover.insuranceData?.cta
                    // Without a CTA no navigation happens, but the cross-sell event below is still
                    // tracked.
                    if (ctaAction != null) {
                        CtaNavigation.navigateTo(ctaAction, context as HomeActivity)
                    }
                    AnalyticsTracker.trackEvent(
                        "home",
                        AnalyticsTracker.buildInteractionData(
                            screenLabel(),
                            null,
                            "Policy module",
                            "vehicle insurance cross sell",
                            "home : vehicle insurance cross sell",
                            "vehicle insurance cross sell"
                        ),
                        trackingEnabled,
                        deviceId
                    )
                }

                1 -> {
                    // The URL comes from the become_member_url resource formatted with "home", and
                    // ACTION_VIEW is set before the activity is started.
                    val intent = Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(context.getString(R.string.become_member_url, "home")))
                    intent.action = Intent.ACTION_VIEW
                    context.startActivity(intent)
                    AnalyticsTracker.trackEvent(
                        "home",
                        AnalyticsTracker.buildInteractionData(
                            screenLabel(),
                            null,
                            "Policy module",
                            "buy breakdown cover",
                            "home : buy breakdown cover",
                            "buy breakdown cover"
                        ),
                        trackingEnabled,
                        deviceId
                    )
                }

                else -> {
                    // Non-road policies open HubInsuranceActivity and road policies open
                    // HubPoliciesActivity. Both get the same JSON extra and request code 14 and
                    // are started through the activity's result launcher, so nothing opens while
                    // that launcher is null, though the event is still tracked.
                    if (policyCover.details.isNotRoadPolicy()) {
                        val launcher =
                            (context as HomeActivity).activityResultLauncher
                        if (launcher != null) {
                            val intent = Intent(context, HubInsuranceActivity::class.java)
                            intent.putExtra(
                                "MEMBERSHIP_DETAILS",
                                Gson().toJson(policyCover.details)
                            )
                            intent.putExtra("requestCode", 14)
                            launcher.launch(intent)
                        }
                    } else {
                        val launcher =
                            (context as HomeActivity).activityResultLauncher
                        if (launcher != null) {
                            val intent = Intent(context, HubPoliciesActivity::class.java)
                            intent.putExtra(
                                "MEMBERSHIP_DETAILS",
                                Gson().toJson(policyCover.details)
                            )
                            intent.putExtra("requestCode", 14)
                            launcher.launch(intent)
                        }
                    }
                    // The action, page and label all take the cover description from
                    // MembershipHelper's current membership details rather than from policyCover,
                    // and it is looked up separately for each of the three.
                    AnalyticsTracker.trackEvent(
                        "home",
                        AnalyticsTracker.buildInteractionData(
                            screenLabel(),
                            null,
                            "Policy module",
                            context.getString(MembershipHelper.getMembershipDetails().coverDescriptionResId),
                            "home : ${context.getString(MembershipHelper.getMembershipDetails().coverDescriptionResId)}",
                            context.getString(MembershipHelper.getMembershipDetails().coverDescriptionResId)
                        ),
                        trackingEnabled,
                        deviceId
                    )
                }
            }
        }
    }

    /**
     * Pairs sign-in details with a cover type (1, 2 or any other value, as routed above) and
     * optional help item data, which only type 2 cards read.
     */
    class PolicyCover2(
        val details: SignInDetails,
        val coverType: Int,
        val insuranceData: HelpItem?
    ) {
        companion object
    }

    companion object
}
