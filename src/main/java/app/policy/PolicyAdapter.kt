/*
 * Binds a RecyclerView list of a customer's selectable accounts, each cast to Policy, into sign-in
 * rows that show the policy number, cover type, holder role, status badge and card logo. The
 * adapter shares one CustomerDetails with every view holder, so item count, binding and click
 * lookup all read the same selectedAbleAccounts list. bind fills the number first, then the cover
 * text and badge, then the colours and logo. Tapping a row inside a RegistrationActivity passes
 * the customer and the tapped policy to MembershipViewModel.loadMembership. Each row's look is
 * decided by bank-group membership, line of business and the cover's membership type.
 */
package app.policy

import android.content.Context
import android.graphics.drawable.ScaleDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SignInUaListRowBinding
import app.login.MembershipViewModel
import app.membership.MembershipHelper
import app.policycard.PolicyCardStyler
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PolicyCover
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.CookieHelper
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import tracing.ClickTracer

class PolicyAdapter(private val customerDetails: CustomerDetails) : RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder>() {
    class PolicyViewHolder private constructor(
        private val binding: SignInUaListRowBinding,
        private val customerDetails: CustomerDetails
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder, not per bind, so the bold font and the click listener are set up
         * only when a row view is created.
         */
        init {
            binding.state.setTypeface(ResourcesCompat.getFont(binding.root.context,
                R.font.newtransport_bold))
            binding.root.setOnClickListener { v: View ->
                // Click handling is wrapped by the click tracer
                ClickTracer.onClickEnter(v)
                try {
                    val context: Context = v.context
                    if (context is RegistrationActivity) {
                        // Looks up the policy at click time by layoutPosition, so a recycled
                        // holder acts on the row it currently shows rather than the one it was
                        // created for.
                        val policy = customerDetails.selectedAbleAccounts[layoutPosition] as Policy?
                        context.getViewModelProvider().get(MembershipViewModel::class.java)
                            .loadMembership(customerDetails.customer, policy)
                    }
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }

        /**
         * bankGroup comes from MembershipHelper.hasBankCustomerGroup in bind and picks the masked
         * or the grouped form of the number.
         */
        private fun bindPolicyNumber(bankGroup: Boolean, policyNumber: String?) {
            if (bankGroup) {
                binding.memberNo.setText(TextHelper.maskAllButLastFour(policyNumber))
            } else {
                binding.memberNo.setText(TextHelper.formatInGroupsOfFour(policyNumber))
            }
        }

        /**
         * Chooses text colours from line of business and lapse state: any lob other than ROAD, or
         * a lapsed ROAD policy, gets secondary_k60 on all three labels, while an active ROAD
         * policy gets partly transparent black labels and a solid black number.
         */
        private fun bindCardVisuals(context: Context, policy: Policy, signInDetails: SignInDetails) {
            val miniLogo = PolicyCardStyler.miniLogo(context, signInDetails, false)
            val textColor: Int
            val numberColor: Int

            if (policy.lob != "ROAD") {
                textColor = ContextCompat.getColor(context,
                    R.color.secondary_k60)
                numberColor = ContextCompat.getColor(context,
                    R.color.secondary_k60)
            } else {
                if (signInDetails.isLapsed()) {
                    textColor = ContextCompat.getColor(context,
                        R.color.secondary_k60)
                    numberColor = ContextCompat.getColor(context,
                        R.color.secondary_k60)
                } else {
                    textColor = ContextCompat.getColor(context,
                        R.color.primary_black_partial_transparency)
                    numberColor = ContextCompat.getColor(context, R.color.primary_black)
                }
                if (signInDetails.isBankScheme()) {
                    binding.cardViewLayout.setCardElevation(0.0f)
                }
            }
            binding.nameOrReg.setTextColor(textColor)
            binding.type.setTextColor(textColor)
            binding.memberNo.setTextColor(numberColor)
            if (miniLogo != null) {
                val logoWidth: Int =
                    UiHelper.dpToPx(context, 38.0f)
                val logoHeight: Int =
                    UiHelper.dpToPx(context, 32.0f)
                // getDrawable on the ScaleDrawable returns the wrapped miniLogo, so the image view
                // receives the logo itself, with bounds set from the dpToPx results for 38 and 32.
                val drawable = ScaleDrawable(
                    miniLogo,
                    0,
                    logoWidth.toFloat(),
                    logoHeight.toFloat()
                ).drawable
                drawable?.setBounds(0, 0, logoWidth, logoHeight)
                binding.cardImage.setVisibility(View.VISIBLE)
                binding.cardImage.setImageDrawable(drawable)
                binding.cardImage.setContentDescription(
                    context.getString(R.string.content_desc_virtual_card) + " for " + policy.policyNumber
                )
                binding.cardImage.alpha = 1.0f
                // Returning here keeps the image visible; only a null logo falls through to hide
                // it.
                return
            }
            binding.cardImage.setVisibility(View.GONE)
        }

        private fun bindCoverType(
            context: Context,
            bankGroup: Boolean,
            signInDetails: SignInDetails,
            policy: Policy
        ) {
            val policyCover: PolicyCover? = policy.policyCover
            val membershipType: String? = policyCover?.membershipType
            // A missing or empty membership type counts as no cover, and bindNoCover fills the
            // whole row instead.
            if (membershipType == null || membershipType.isEmpty()) {
                bindNoCover(context, policy.lob)
            } else {
                // The name label shows the first listed vehicle and falls back to the customer's
                // full name when vehicleslist is null or empty.
                policyCover?.let { coverData ->
                    binding.nameOrReg.text = coverData.vehicleslist?.let { it.firstOrNull() }
                        ?: customerDetails.customer?.fullName
                    if (bankGroup) {
                        binding.type.setText(R.string.breakdown_cover)
                    } else {
                        // Any membership type not matched below, including unexpected values,
                        // shows the family cover text.
                        when (coverData.membershipType) {
                            "BASIC" -> binding.type.setText(R.string.basic_cover_primary)
                            "SINGLE" -> binding.type.setText(R.string.cover_for_you_policy)
                            "JOINT" -> binding.type.setText(R.string.joint_cover_primary)
                            "VEHICLE" -> binding.type.setText(R.string.vehicle_cover_primary)
                            else -> binding.type.setText(R.string.family_cover_primary)
                        }
                    }
                    // bindSyreRia may overwrite the type text with smart_breakdown, so appendRole
                    // must run after it for the role suffix to survive.
                    bindSyreRia(context, coverData, policy, signInDetails)
                    appendRole(bankGroup, policy, context)
                }
            }
        }

        private fun appendRole(
            bankGroup: Boolean,
            policy: Policy,
            context: Context
        ) {
            if (!bankGroup) {
                binding.type.append(" - ")
                // MPH and JPH share one role label; every other value, null included, gets
                // other_role.
                if (policy.customerRole == "MPH" || policy.customerRole == "JPH") {
                    binding.type.append(context.getString(R.string.mph_role))
                } else {
                    binding.type.append(context.getString(R.string.other_role))
                }
            }
        }

        private fun bindNoCover(
            context: Context,
            lob: String?
        ) {
            binding.nameOrReg.setText(UserSession.getInstance().name)
            if (lob == "MOTOR") {
                binding.type.setText(R.string.car_insurance)
            } else {
                binding.type.setText("")
            }
            // The badge is first styled as not expired and not renewing; ROAD rows then replace
            // its text with pending while keeping that styling.
            CookieHelper.styleExpiryBadge(
                context,
                binding.state,
                false,
                false
            )
            if (lob == "ROAD") {
                binding.state.setText(R.string.pending)
            }
        }

        private fun bindSyreRia(
            context: Context,
            coverData: PolicyCover,
            policy: Policy,
            signInDetails: SignInDetails
        ) {
            // The !! makes stored renewal details a precondition: a null result throws
            // NullPointerException before anything in this method is bound.
            val renewalPolicies: List<RenewalPolicy> = AADefaultPreferences.getRenewalDetails(context)!!
            // True when any stored renewal entry has a policyNumber equal to the sign-in
            // membershipNo; an empty list gives false.
            val hasPayRenewal = renewalPolicies.firstOrNull { it.policyNumber == signInDetails.membershipNo } != null
            if (coverData.hasSyreRia) {
                binding.type.setText(R.string.smart_breakdown)
                // A null assetsList makes the comparison false, so the row falls back to the
                // expiry badge; a single READY asset is enough to show activate_now in aqua on
                // white.
                if (coverData.assetsList?.any { it.status == "READY" } == true) {
                    binding.state.setText(R.string.activate_now)
                    binding.state.setBackgroundColor(ContextCompat.getColor(
                        context,
                        R.color.primary_white
                    ))
                    binding.state.setTextColor(ContextCompat.getColor(
                        context,
                        R.color.technical_aqua
                    ))
                } else {
                    CookieHelper.styleExpiryBadge(
                        context,
                        binding.state,
                        policy.isExpired(),
                        hasPayRenewal
                    )
                }
            } else {
                CookieHelper.styleExpiryBadge(
                    context,
                    binding.state,
                    policy.isExpired(),
                    hasPayRenewal
                )
            }
        }

        /**
         * Recomputes everything from the position on each call, so the holder keeps no per-row
         * state between binds.
         */
        fun bind(position: Int) {
            val context: Context = itemView.context
            // Every item in selectedAbleAccounts must be a Policy; otherwise this unchecked cast
            // throws ClassCastException.
            val policy = customerDetails.selectedAbleAccounts[position] as Policy
            val bankGroup: Boolean = MembershipHelper.hasBankCustomerGroup(policy)

            val customerCard : Customer = Customer()

            // SignInDetails is built from a freshly constructed Customer and the policy, and it
            // drives the lapse, bank-scheme and logo decisions in the helpers below.
            val signInDetails = MembershipHelper.buildMembershipDetails(customerCard, policy)
            bindPolicyNumber(bankGroup, policy.policyNumber)
            bindCoverType(context, bankGroup, signInDetails, policy)
            bindCardVisuals(context, policy, signInDetails)
        }

        companion object {
            fun create(
                parent: ViewGroup,
                customerDetails: CustomerDetails
            ): PolicyViewHolder {
                val binding = SignInUaListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return PolicyViewHolder(binding, customerDetails)
            }
        }
    }

    /**
     * Every holder gets the adapter's own CustomerDetails, so clicks and binds index the same
     * list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolicyViewHolder =
        PolicyViewHolder.create(parent, customerDetails)

    override fun getItemCount(): Int = customerDetails.selectedAbleAccounts.size

    override fun onBindViewHolder(holder: PolicyViewHolder, position: Int) {
        holder.bind(position)
    }
}
