/*
 * Styles one policy card row from a SignInDetails: its tint, decorator image, logo, badge,
 * elevation, layout and texts. bindPolicyCard and bindCrossSell are the public entry points, and
 * each private helper re-binds HomeAccountRowBinding to the same root view and sets only its own
 * views. So the helpers share no binding, and their order matters only where two of them touch the
 * same view. The logo helpers pick a drawable from the policy type, scheme code and membership
 * tier. Each drawable is loaded through a mutating loader, and greeting picks a time-of-day string
 * from a Calendar.
 */
package app.policycard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.databinding.HomeAccountRowBinding
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.CookieHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import java.util.Calendar

/**
 * Styling for policy cards. Each function binds a single aspect (tint, decorator, logo, etc.)
 * onto a [HomeAccountRowBinding] view identified by its root [View].
 */
object PolicyCardStyler {

    // Last logo bound by bindLogo.
    private var logo: Drawable? = null

    /**
     * Resolves a color and wraps it as a tint state list: one color for all states.
     */
    private fun resolveTint(context: Context, colorRes: Int): ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))


    /**
     * Picks the large logo by scheme code: two codes share each of two logos, the "AA" code defers
     * to defaultLogo, and any unknown or empty code gets the product logo.
     */
    private fun bankLogoFor(context: Context, details: SignInDetails): Drawable? {
        return when (details.schemeCode) {
            "LLOYDS" -> context.loadDrawable( R.drawable.bank_logo_lloyds)
            "NWPLAT" -> context.loadDrawable( R.drawable.bank_logo_natwest)
            "NWBLACK" -> context.loadDrawable( R.drawable.bank_logo_natwest)
            "NATIONWIDE" -> context.loadDrawable( R.drawable.bank_logo_nationwide)
            "AA" -> defaultLogo(context, details)
            "BOS" -> context.loadDrawable(R.drawable.bank_logo_bank_of_scotland)
            "HALI" -> context.loadDrawable(R.drawable.bank_logo_halifax)
            "RBSPLAT" -> context.loadDrawable(R.drawable.bank_logo_royal_bank_of_scotland)
            "RBSBLACK" -> context.loadDrawable(R.drawable.bank_logo_royal_bank_of_scotland)
            else -> context.loadDrawable(R.drawable.aa_product_logo)
        }
    }

    /**
     * Logo for AA-scheme policies: the tier logo for gold and silver members,
     * the AA product logo otherwise.
     */
    fun defaultLogo(context: Context, details: SignInDetails): Drawable? {
        // Non-road policies stop here, so membership tier and vehicle holding are looked at only
        // for road policies.
        if (details.isNotRoadPolicy()) {
            return context.loadDrawable( R.drawable.aa_product_logo )
        }
        // With no vehicle holding, the tier is ignored and the product logo is used.
        return if( TextHelper.isNullOrEmpty(details.vehicleHolding)) {
            context.loadDrawable( R.drawable.aa_product_logo )
        } else {
            // Only "GOLD" and "SILVER" change the result; "STANDARD" and unknown tiers both give
            // the product logo.
            when(details.membershipTier) {
                "STANDARD" -> context.loadDrawable( R.drawable.aa_product_logo )
                "GOLD"     -> context.loadDrawable( R.drawable.logo_gold )
                "SILVER"   -> context.loadDrawable( R.drawable.logo_silver )
                else       -> context.loadDrawable( R.drawable.aa_product_logo )
            }
        }
    }

    /**
     * mutate() gives the returned drawable its own state, so tinting or altering it does not
     * change other drawables loaded from the same resource; a missing resource yields null.
     */
    private fun Context.loadDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)?.mutate()

    // Returns the morning/afternoon/evening greeting for [calendar]:
    // before noon / before 18:00 / otherwise.
    @JvmStatic
    fun greeting(context: Context, calendar: Calendar): String {
        // HOUR_OF_DAY is 0 to 23 in the calendar's own time zone, so the caller's Calendar decides
        // which zone the greeting follows.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return when {
            hour < 12 -> context.getString(R.string.good_morning)
            // The bounds are exclusive: hour 11 gives morning, hour 12 gives afternoon, hour 17
            // still gives afternoon, and hour 18 gives evening.
            hour < 18 -> context.getString(R.string.good_afternoon)
            else -> context.getString(R.string.good_evening)
        }
    }


    /**
     * Sizes the logo image to the given width in dp and a fixed 32dp height; the layout params
     * object is changed in place rather than reassigned.
     */
    private fun setCardWidth(context: Context, root: View, widthDp: Float) {
        val binding = HomeAccountRowBinding.bind(root)
        val lp = binding.cardImageView.layoutParams
        lp.width = UiHelper.dpToPx(context, widthDp)
        lp.height = UiHelper.dpToPx(context, 32f)
    }



    /**
     * Sets the card background tint by policy type. i.e. Home / Car insurance etc
     */
    private fun applyBackgroundTint(context: Context, root: View, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        // Matching is on exact strings, so "HER" and "HOME" share the home color, and an empty or
        // unknown type falls back to the yellow color.
        val colorRes = when (policy.policyTypeOrEmpty) {
            "HER", "HOME" -> R.color.products_home_insurance_background
            "MOTOR" -> R.color.products_car_insurance_background
            else -> R.color.primary_yellow
        }
        // A bank scheme overrides the type color: a "MOTOR" bank-scheme policy is tinted white,
        // not with the car color.
        binding.root.backgroundTintList = resolveTint(context, if (policy.isBankScheme()) R.color.primary_white else colorRes)
    }



    /**
     * Sets the decorator image by policy type. i.e. Home / Car insurance etc
     */
    private fun applyDecorator(root: View, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        // Only home types get their own decorator; "MOTOR" and everything else share the default
        // one.
        val drawableRes = when(policy.policyTypeOrEmpty) {
            "HOME", "HER" -> R.drawable.policy_card_decorator_home_insurance
            else -> R.drawable.policy_card_decorator_default
        }
        // As with the tint, a bank scheme replaces the type-based choice with the large logo
        // decorator.
        val decoratorRes = if (policy.isBankScheme()) R.drawable.policy_card_decorator_large_aa_logo else drawableRes
        binding.cardDecoration.setImageResource(decoratorRes)
    }

    /**
     * Binds the cover description and the masked membership number.
     */
    private fun bindTitleAndPrice(root: View, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        // Bank-scheme membership numbers are masked to their last four characters, and all others
        // are shown grouped in fours, both through TextHelper.
        val hiddenMembershipNo = if (policy.isBankScheme()) TextHelper.maskAllButLastFour(policy.membershipNo) else TextHelper.formatInGroupsOfFour(policy.membershipNo)
        binding.typeTextView.setText(policy.coverDescriptionResId)
        binding.numberTextView.text = hiddenMembershipNo
    }

    /**
     * Binds the bank logo res.
     */
    private fun bindLogo(context: Context, root: View, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        // The chosen drawable is also kept in the object's logo field, which holds the most recent
        // card bound.
        logo = bankLogoFor(context, policy)
        // Bank logos need a wider slot: 121dp wide by 32dp high, set before the image is attached.
        if (policy.isBankScheme()) {
            setCardWidth(context, root, 121f)
        }
        binding.cardImageView.setImageDrawable(logo)
    }

    /**
     * Raises the logo card for gold and silver members; flattens it otherwise.
     */
    private fun applyElevation(root: View, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        // Tier is compared by exact string, so a null or differently cased tier takes the flat
        // branch.
        if (policy.membershipTier == "GOLD" || policy.membershipTier == "SILVER") {
            binding.cardImageWrapper.cardElevation = 2f
        } else {
            // Flat cards also lose their corner radius. The raised branch leaves the radius as it
            // is, and its elevation value of 2 is in pixels, not dp.
            binding.cardImageWrapper.cardElevation = 0f
            binding.cardImageWrapper.radius = 0f
        }
    }

    /**
     * For a horizontal card, fills the width, adds a right margin and, for bank schemes, a left padding.
     */
    private fun applyCardLayout(root: View, isHorizontal: Boolean, policy: SignInDetails) {
        val binding = HomeAccountRowBinding.bind(root)
        if (isHorizontal) {
            // The cast requires the root's parent to give margin layout params; any other params
            // type throws here.
            val lp = (binding.root.layoutParams as ViewGroup.MarginLayoutParams)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Left, top and bottom margins are kept and only the right margin becomes 16dp.
            lp.setMargins(lp.leftMargin, lp.topMargin, UiHelper.dpToPx(binding.root.context, 16f), lp.bottomMargin)
            // Assigning the params back makes the view take up the new width and margin.
            binding.root.layoutParams = lp
            if (policy.isBankScheme()) {
                // The left padding only applies in the horizontal case; vertical cards never get
                // it.
                binding.accountConstraintLayout.setPadding(UiHelper.dpToPx(binding.root.context, 8f),0,0,0)
            }
        }
    }

    /**
     * Toggles the "state" badge from the lapsed flag and the stored renewals.
     */
    private fun bindRenewalBadge(context: Context, root: View, policy: SignInDetails) {
        // The card counts as renewed when any stored renewal's policy number equals this
        // membership number; the stored list must be non-null or the !! throws.
        val binding = HomeAccountRowBinding.bind(root)
        val hasRenewal =
            AADefaultPreferences.getRenewalDetails(context)!!.any { card -> card.policyNumber == policy.membershipNo }
        if (policy.isLapsed()) {
            binding.state.visibility = View.VISIBLE
            // A lapsed policy always shows the badge and passes both the lapsed flag and the
            // renewal flag to the styling call.
            CookieHelper.styleExpiryBadge(
                context,
                binding.state,
                true,
                hasRenewal
            )
        } else if (hasRenewal) {
            // Not lapsed but renewed: the badge is styled with the lapsed flag false and the
            // renewal flag true, and its visibility is not set here.
            CookieHelper.styleExpiryBadge(
                context,
                binding.state,
                false, true
            )
        } else {
            // Neither lapsed nor renewed: the badge is removed from the layout entirely.
            binding.state.visibility = View.GONE
        }
    }

    /**
     * Hides the plus icon, shows the logo and raises the card.
     */
    private fun showPolicyContent(context: Context, root: View) {
        // This undoes what bindCrossSell does, so a recycled row that showed a cross-sell goes
        // back to a logo and a raised card.
        val binding = HomeAccountRowBinding.bind(root)
        binding.plusImageView.visibility = View.GONE
        binding.cardImageView.visibility = View.VISIBLE
        // 8dp is turned into whole pixels and then into the float cardElevation takes.
        binding.root.cardElevation = UiHelper.dpToPx( context, 8f ).toFloat()
    }

    /** Binds one regular policy card. */
    @JvmStatic
    fun bindPolicyCard(context: Context, view: View, details: SignInDetails, isHorizontal: Boolean) {
        // showPolicyContent must run before bindLogo and applyElevation, since it first reveals
        // the logo image that those two then fill and raise.
        applyDecorator(view, details)
        applyCardLayout(view, isHorizontal, details)
        showPolicyContent(context, view)
        applyBackgroundTint(context, view, details)
        bindRenewalBadge(context, view, details)
        bindLogo(context, view, details)
        applyElevation(view, details)
        bindTitleAndPrice(view, details)
    }

    /**
     * Cross-sell card: cross-sell tint, plus icon instead of the logo, title and optional description.
     */
    @JvmStatic
    fun bindCrossSell(
        context: Context,
        view: View,
        position: Int,
        title: String?,
        description: String?
    ) {
        val binding = HomeAccountRowBinding.bind(view)

        // Only position 1 is stretched to full width with a 16dp right margin, like a horizontal
        // policy card but without the bank padding.
        if (position == 1) {
            val lp = (binding.root.layoutParams as ViewGroup.MarginLayoutParams)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.setMargins(lp.leftMargin, lp.topMargin, UiHelper.dpToPx(binding.root.context, 16f), lp.bottomMargin)
            binding.root.layoutParams = lp
        }
        // Each policy-only view is hidden or reset explicitly, so a row reused from a policy card
        // shows no badge, logo or elevation.
        binding.state.visibility = View.GONE
        binding.plusImageView.visibility = View.VISIBLE
        binding.root.cardElevation = 0f
        binding.cardImageView.visibility = View.GONE
        val colorRes = R.color.products_cross_sell_background
        // Cross-sell cards always use the one cross-sell tint, with no policy type or scheme
        // involved.
        binding.root.backgroundTintList = resolveTint(context, colorRes)

        // Populate it with title and description
        binding.typeTextView.text = title
        // A null description leaves numberTextView with whatever text it already had.
        if( description != null)
            binding.numberTextView.text = description
        // Both texts are recolored light grey, and policy cards do not set these colors back.
        binding.numberTextView.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
        binding.typeTextView.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
        binding.cardDecoration.setImageResource( R.drawable.policy_card_decorator_default )
    }

    /**
     * Product logo for this policy: the AA product logo for non-road policies,
     * otherwise the logo of the membership tier.
     */
    fun productLogo(context: Context, details: SignInDetails): Drawable? {
        // Same checks as defaultLogo, but the fallbacks differ: here a missing holding and a
        // standard or unknown tier give the yellow logo, not the product logo.
        if( details.isNotRoadPolicy() ) return context.loadDrawable(R.drawable.aa_product_logo)

        return if( TextHelper.isNullOrEmpty(details.vehicleHolding)) context.loadDrawable(R.drawable.logo_yellow)
        else {
            // For example, a road policy with a vehicle holding and tier "SILVER" gets the silver
            // logo, and tier "STANDARD" gets the yellow one.
            when (details.membershipTier) {
                "STANDARD" -> context.loadDrawable(R.drawable.logo_yellow)
                "GOLD" -> context.loadDrawable(R.drawable.logo_gold)
                "SILVER" -> context.loadDrawable(R.drawable.logo_silver)
                else -> context.loadDrawable(R.drawable.logo_yellow)
            }
        }
    }

    /**
     * Small logo by policy type. Road policies get their bank scheme's mini logo;
     * with [fullSizeBankLogo] set, NatWest and RBS schemes get the full-size bank logo instead.
     */
    fun miniLogo(context: Context, details: SignInDetails, fullSizeBankLogo: Boolean): Drawable? {
        // Only "ROAD" looks at the scheme code; home and motor types get fixed colored logos, and
        // any other type gets the yellow logo.
        return when (details.policyTypeOrEmpty) {
            "ROAD" -> {
                // fullSizeBankLogo only affects the four codes that have both a mini and a
                // full-size logo; the "AA" code passes the choice on to productLogo.
                when (details.schemeCode) {
                    "LLOYDS" -> context.loadDrawable(R.drawable.mini_bank_logo_lloyds)
                    "NATIONWIDE" -> context.loadDrawable( R.drawable.mini_bank_logo_nationwide)
                    "NWBLACK" -> {
                        if( fullSizeBankLogo )
                            context.loadDrawable(R.drawable.bank_logo_natwest)
                        else
                            context.loadDrawable(R.drawable.mini_bank_logo_natwest)
                    }
                    "NWPLAT" -> {
                        if( fullSizeBankLogo )
                            context.loadDrawable(R.drawable.bank_logo_natwest)
                        else
                            context.loadDrawable(R.drawable.mini_bank_logo_natwest)
                    }
                    "RBSPLAT" -> {
                        if( fullSizeBankLogo )
                            context.loadDrawable(R.drawable.bank_logo_royal_bank_of_scotland)
                        else
                            context.loadDrawable(R.drawable.mini_bank_logo_royal_bank_of_scotland)
                    }
                    "RBSBLACK" -> {
                        if( fullSizeBankLogo )
                            context.loadDrawable(R.drawable.bank_logo_royal_bank_of_scotland)
                        else
                            context.loadDrawable(R.drawable.mini_bank_logo_royal_bank_of_scotland)
                    }
                    "HALI" -> context.loadDrawable( R.drawable.mini_bank_logo_halifax)
                    "BOS" -> {
                        context.loadDrawable(R.drawable.mini_bank_logo_bank_of_scotland)
                    }
                    "AA" -> productLogo(context, details)
                    else -> context.loadDrawable(R.drawable.logo_yellow)
                }
            }
            "HOME", "HER" -> context.loadDrawable(R.drawable.logo_light_pink)
            "MOTOR" -> context.loadDrawable(R.drawable.logo_light_blue)
            else -> context.loadDrawable(R.drawable.logo_yellow)
        }
    }
}
