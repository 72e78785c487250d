/*
 * Binds one membership's SignInDetails into a policy-overview card inside a RecyclerView. The
 * holder attaches its click listeners once in init, and bind() then stores the details and
 * refreshes the smart-breakdown or renewal card. Depending on card type, customer group and role,
 * bind() then shows or hides the number, role, vehicle, address, dates and cover lists.
 * buildCoverList turns the Cover flags into ordered items that feed two CoverAdapters, one for
 * covered items and one for upgrade items. Click handlers read membershipDetails and the MTA
 * fields stored while binding, so they depend on bind() having run at least once.
 */
package app.membership2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cover.CoverAdapter
import app.databinding.PolicyOverviewBinding
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy
import com.dormevio.android.aalib.retrofit.entities.mobile.Cover
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.hub.activities.MtaAddressChangeActivity
import com.dormevio.android.dormevio.ui.hub.helper.HubVisibility
import com.dormevio.android.dormevio.ui.hub.helper.RenewalHelper
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.CookieHelper
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import app.membership.MembershipHelper
import java.util.Locale

/**
 * The owner receives the edit-vehicle tap only after it has been tracked, and receives the upgrade
 * phone number from resources so that it does the dialling itself.
 */
class MembershipCoverViewHolder(
    val containerView: View,
    private val onEditVehicleButtonClick: () -> Unit,
    private val onClickCallEditNumber: (number: String) -> Unit
) : RecyclerView.ViewHolder(containerView) {

    /**
     * The click handlers and trackEvent read this field, so a tap before the first bind() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var membershipDetails: SignInDetails // Set up before binding
    /**
     * Filled by bindMtaState from validateMtaAddress and read by changeAddress. The NON-MEMBER and
     * "VB" paths skip bindMtaState, so on a recycled holder this keeps the value from an earlier
     * bind.
     */
    private var addressEditMode: Int = 0
    /**
     * Set by updateRenewalState before any other binding step. bindCoverSection and bindNotReady
     * check it so they do not override the card area when a matching renewal policy exists.
     */
    private var hasRenewalPolicy: Boolean = false
    private var binding = PolicyOverviewBinding.bind(containerView)
    /**
     * Both MTA strings are only forwarded as extras to MtaAddressChangeActivity.
     */
    private var mtaError: String = ""
    private var mtaErrorDetail: String = ""
    /**
     * The lazy delegate reads the stored renewal details on the first updateRenewalState call, and
     * this holder then reuses that list for every later bind.
     */
    private val renewalPolicies: List<RenewalPolicy> by lazy {
        AADefaultPreferences.getRenewalDetails(itemView.context)
    }

    // Passed along with every tracked event
    private val signedIn = PlayServicesChecker.instance.isHuaweiOnly(containerView.context)
    private val userType = AnalyticsTracker.getAbTestSummary(containerView.context)

    /**
     * Runs once per holder, so each listener is attached a single time and reads membershipDetails
     * only when tapped, which picks up whatever the latest bind stored.
     */
    init {
        val context = itemView.context
        binding.apply {

            // Both inner lists have nested scrolling disabled so that the enclosing scrolling
            // parent handles the scroll.
            with(upgradeCoverRecyclerView) {
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = false
            }

            with(coveredRecyclerView) {
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = false
            }

            copyButton.setOnClickListener { copyPolicyNumber(it) }
            editAddressButton.setOnClickListener { changeAddress(it) }
            editVehicleButton.setOnClickListener {
                trackEvent(
                    "Policy cover Card",
                    "edit vehicle"
                )
                onEditVehicleButtonClick()
            }

            upgradeCoverButton.setOnClickListener {
                trackEvent("Policy cover Card", "upgrade")
                val number = context.getString(R.string.call_upgrade_number)
                onClickCallEditNumber(number)
            }

            nonActiveCtaButton.setOnClickListener { callToRenew(it) }
            // One button serves both the smart-breakdown and renewal actions; renewOrActivate
            // tells them apart by the view tag that updateRenewalState sets.
            activateSyreRiaButton.setOnClickListener { renewOrActivate(it) }

            // Bold font for the state chip
            stateChip.typeface = ResourcesCompat.getFont(context, R.font.newtransport_bold)
        }
    }

    /**
     * The tag is "SMART" only when updateRenewalState found a ready device, and is cleared to null
     * when a renewal policy matched instead. With "SMART", the holder starts activation on the
     * host when this card is the current membership, and otherwise asks the host to fetch this
     * membership's update first. Both host calls use safe casts, so nothing happens outside
     * HubPoliciesActivity. Any other tag opens the renewal URL in a viewer activity.
     */
    private fun renewOrActivate(view: View) {
        if (view.tag == "SMART") {
            trackEvent("Smart breakdown Card", "activate breakdown")
            // This compares against MembershipHelper's current membership number, so a null number
            // on both sides also counts as a match.
            val isCurrentMembership = matchesCurrentPolicy(membershipDetails.membershipNo)

            if (isCurrentMembership) {
                (itemView.context as? HubPoliciesActivity)?.startSyreRia()
            } else {
                (binding.activateSyreRiaButton.context as? HubPoliciesActivity)
                    ?.fetchMembershipUpdate(membershipDetails, true)
            }
        } else {
            trackEvent("Renewal Card", "renew now")
            with(view.context) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(RenewalHelper.getRenewalUrl(this))
                    )
                )
            }
        }
    }

    /**
     * Copies the text as currently displayed, which means the four-digit grouped form. The copy
     * button is only made visible for "PERS" accounts, so the masked bank form is never copied.
     */
    private fun copyPolicyNumber(view: View) {
        val label = view.context.getString(R.string.membership_number)
        (view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
            ClipData.newPlainText(
                label,
                binding.membershipNoTextView.text
            )
        )

        trackEvent("Policy cover Card", "copy policy number")

        Toast.makeText(
            view.context,
            view.resources.getString(R.string.copied_to_clipboard, label),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * When HubVisibility allows the current addressEditMode, the address change goes to the web
     * page. Otherwise the in-app MTA screen is launched through the host's result launcher, but
     * only when customerGroup is non-null and the context is a HubPoliciesActivity with a
     * launcher. The event is tracked in every case, even when nothing opens.
     */
    private fun changeAddress(view: View) {
        if (HubVisibility.isAvailable(addressEditMode)) {
            BrowserUtils.openInBrowser(view.context, view.context.getString(R.string.change_your_address_url))
        } else {
            membershipDetails.customerGroup?.let { customerGroup ->
                Intent(view.context, MtaAddressChangeActivity::class.java).apply {
                    // The prefilled address comes from MembershipHelper's current membership, not
                    // from the bound membershipDetails.
                    if (customerGroup == "PERS") {
                        putExtra(
                            "ADDRESS_LINE",
                            MembershipHelper.instance.getMembershipDetails().address
                        )
                    }
                    putExtra("IS_EDIT_ALLOWED", addressEditMode)
                    putExtra("MTA_ERROR", mtaError)
                    putExtra("MTA_ERROR_DETAIL", mtaErrorDetail)
                    putExtra("requestCode", HubPoliciesActivity.MTA_RESULT_CODE)
                }.also { intent ->
                    (itemView.context as? HubPoliciesActivity)?.resultLauncher?.launch(intent)
                }
            }
        }
        trackEvent("Policy cover Card", "change address")
    }

    private fun callToRenew(view: View) {
        trackEvent("Policy cover Card", "call to renew")

        PhoneCallUtils.dial(
            view.context,
            view.context.getString(R.string.bss_aa_membership_phone_number)
        )
    }

    /**
     * Called only for non-"VB" roles after bind() has set the number section.
     * isPossibleToChangeAddress is true for "MPH" and unlisted roles, and it drives both edit
     * buttons.
     */
    private fun bindDetails(
        membershipDetails: SignInDetails,
        isPossibleToChangeAddress: Boolean,
        membershipRole: String
    ) {
        bindMembershipNumber(membershipDetails, membershipRole)
        bindNamedDrivers(membershipDetails, isPossibleToChangeAddress)
        bindMtaState(membershipDetails)
        bindAddress(membershipDetails, membershipRole, isPossibleToChangeAddress)
        bindCoverSection(membershipDetails)
        bindValidityDates(membershipDetails, membershipRole)
    }

    /**
     * When the edit button is hidden, 8dp of bottom padding is added in place of it. The address
     * shown comes from MembershipHelper's current membership, while isAddressMissing checks the
     * bound one.
     */
    private fun bindAddress(membershipDetails: SignInDetails, membershipRole: String, isPossibleToChangeAddress: Boolean) {
        if (isPossibleToChangeAddress) {
            binding.editAddressButton.visibility = View.VISIBLE
        } else {
            binding.editAddressButton.visibility = View.GONE
            binding.addressTextView.setPadding(0, 0, 0, UiHelper.dpToPx(containerView.context, 8f))
        }
        if (MembershipHelper.instance.isAddressMissing(membershipDetails, membershipRole)) {
            binding.addressFieldLayout.visibility = View.GONE
        } else {
            binding.addressFieldLayout.visibility = View.VISIBLE
            binding.addressTextView.text = MembershipHelper.instance.getMembershipDetails().address
        }
    }

    /**
     * Dates appear only for "PERS" accounts whose display role is not "TPP". The start date is
     * always written, and " to <expiry>" is appended only when expiryDate is above 0, so an
     * expiryDate of 0 gives just the start date.
     */
    private fun bindValidityDates(membershipDetails: SignInDetails, membershipRole: String) {
        if (isPersonalAccount(membershipDetails, membershipRole)) {
            binding.dateTitleTextView.visibility = View.VISIBLE
            binding.dateTextView.visibility = View.VISIBLE

            val validityDatesText = StringBuilder(DateTimeUtils.formatDateUpper(membershipDetails.startDate))
            if (membershipDetails.expiryDate > 0) {
                validityDatesText.append(" to ").append(DateTimeUtils.formatDateUpper(membershipDetails.expiryDate))
            }
            binding.dateTextView.text = validityDatesText.toString()
        } else {
            binding.dateTitleTextView.visibility = View.GONE
            binding.dateTextView.visibility = View.GONE
        }
    }

    /**
     * For a lapsed membership, the renew call-to-action replaces the upgrade list. The covered
     * list and upgrade card are hidden only when no renewal policy matched, because otherwise the
     * renewal card owns that area. For an active membership, the upgrade list gets the not-covered
     * items and the covered list gets the covered items. The adapters are reused across binds.
     */
    private fun bindCoverSection(membershipDetails: SignInDetails) {
        if (membershipDetails.isLapsed()) {
            binding.nonActiveCtaButton.visibility = View.VISIBLE
            binding.nonActiveTitle.setText(R.string.renew_membership)
            binding.nonActiveText.setText(R.string.renew_membership_text)
            if (!hasRenewalPolicy) {
                binding.nonActiveView.visibility = View.VISIBLE
                binding.coveredRecyclerView.visibility = View.GONE
                binding.policyUpgradeCardView.visibility = View.GONE
            }
            binding.upgradeCoverRecyclerView.visibility = View.GONE
        } else {
            AnalyticsTracker.trackView(
                "cover for you - upgrade",
                null, signedIn, userType
            )
            binding.upgradeCoverRecyclerView.visibility = View.VISIBLE
            binding.nonActiveView.visibility = View.GONE
            // Creates the adapter only if it has not been set yet
            if (binding.upgradeCoverRecyclerView.adapter == null) {
                binding.upgradeCoverRecyclerView.adapter = CoverAdapter()
            }
            (binding.upgradeCoverRecyclerView.adapter as CoverAdapter).submitList(
                buildCoverList(
                    membershipDetails,
                    false
                )
            )
            val currentList = (binding.upgradeCoverRecyclerView.adapter as CoverAdapter).currentList
            // An empty upgrade list hides the whole upgrade card.
            if (currentList.isEmpty()) {
                binding.policyUpgradeCardView.visibility = View.GONE
            }

            // Creates the adapter only if it has not been set yet
            if (binding.coveredRecyclerView.adapter == null) {
                binding.coveredRecyclerView.adapter = CoverAdapter()
            }
            (binding.coveredRecyclerView.adapter as CoverAdapter).submitList(
                buildCoverList(
                    membershipDetails,
                    true
                )
            )
        }
    }

    /**
     * Stores the three MTA values that changeAddress later uses to choose a destination and to
     * fill the extras.
     */
    private fun bindMtaState(membershipDetails: SignInDetails) {
        MembershipHelper.instance.validateMtaAddress(membershipDetails).run {
            addressEditMode = addressTypeValue
            this@MembershipCoverViewHolder.mtaError = mtaErrorMessage
            mtaErrorDetail = mtaErrorDetailsText
        }
    }

    /**
     * Used for "NON-MEMBER" cards. It shows a pending chip with the not-ready text, no
     * call-to-action and no summary card. The lists are left alone when a renewal policy matched.
     */
    private fun bindNotReady() {
        binding.apply {
            upgradeCoverRecyclerView.visibility = View.GONE
            nonActiveTitle.setText(R.string.membership_not_ready_header)
            nonActiveText.setText(R.string.membership_not_ready_text_single)
            nonActiveCtaButton.visibility = View.GONE
            if (!hasRenewalPolicy) {
                binding.nonActiveView.visibility = View.VISIBLE
                binding.coveredRecyclerView.visibility = View.GONE
                binding.policyUpgradeCardView.visibility = View.GONE
            }
            CookieHelper.styleExpiryBadge(
                itemView.context,
                binding.stateChip,
                false,
                false
            )
            binding.stateChip.setText(R.string.pending)
            binding.policySummaryCardView.visibility = View.GONE
        }
    }

    /**
     * Only the role row is bound here; the number itself is set in bind(). The row is hidden when
     * the raw role is null or empty, or when the display role is "TPP" or blank. The blank case
     * covers unlisted roles, which bind() passes as "".
     */
    private fun bindMembershipNumber(
        membershipDetails: SignInDetails,
        membershipRole: String
    ) {
        if (shouldHideRoleDetails(membershipDetails, membershipRole)) {
            binding.roleTextView.visibility = View.GONE
            binding.roleTitleTextView.visibility = View.GONE
        } else {
            binding.roleTextView.visibility = View.VISIBLE
            binding.roleTitleTextView.visibility = View.VISIBLE
            binding.roleTextView.text = membershipRole
        }
    }

    /**
     * The edit-vehicle button needs both vehicles and an editable role. The driver names are
     * joined, so ["A", "B"] shows "A, B", and a null list hides the vehicle row.
     */
    private fun bindNamedDrivers(membershipDetails: SignInDetails, isPossibleToChangeAddress: Boolean) {
        if (membershipDetails.hasVehicles()) {
            if (isPossibleToChangeAddress) {
                binding.editVehicleButton.visibility = View.VISIBLE
            } else {
                binding.editVehicleButton.visibility = View.GONE
            }

            membershipDetails.getNamedDrivers()?.let {
                binding.vehiclePolicyView.visibility = View.VISIBLE
                binding.vehicleTextView.text = TextUtils.join(", ", it)
            } ?: run {
                binding.vehiclePolicyView.visibility = View.GONE
            }
        } else {
            binding.editVehicleButton.visibility = View.GONE
            binding.vehiclePolicyView.visibility = View.GONE
        }
    }

    private fun matchesCurrentPolicy(policyNumber: String?): Boolean {
        val currentPolicy = MembershipHelper.instance.getMembershipDetails()
        return currentPolicy.membershipNo == policyNumber
    }

    /**
     * Items come back in the fixed order Brc, HomeStart, Relay, StayMobile, Ebc because
     * buildCoverList destructures them by position. Each item is covered only when cover is
     * non-null and its flag is true.
     */
    private fun buildCoverItems(cover: Cover?): List<CoverAdapter.CoverItem> {
        return listOf(
            CoverAdapter.CoverItem(0, item = 6, isCovered = cover?.isBrc == true),
            CoverAdapter.CoverItem(0, item = 8, isCovered = cover?.isHomeStart == true),
            CoverAdapter.CoverItem(0, item = 9, isCovered = cover?.isRelay == true),
            CoverAdapter.CoverItem(0, item = 10, isCovered = cover?.isStayMobile == true),
            CoverAdapter.CoverItem(0, item = 11, isCovered = cover?.isEbc == true)
        )
    }
    
    /**
     * Unlisted or null membership types fall back to 4.
     */
    private fun toCoverTypeId(membershipTypeUpper: String?): Int {
        return when (membershipTypeUpper) {
            "BASIC" -> 1
            "SINGLE" -> 2
            "JOINT" -> 3
            "VEHICLE" -> 5
            else -> 4
        }
    }

    /**
     * membershipDetails must be stored first because updateRenewalState reads it. The renewal
     * state is then refreshed even for "NON-MEMBER" cards, which return right after bindNotReady.
     */
    fun bind(membershipDetails: SignInDetails) {
        this.membershipDetails = membershipDetails
        updateRenewalState()
        if (membershipDetails.membershipCardType == "NON-MEMBER") {
            bindNotReady()
            return
        }
        binding.policySummaryCardView.visibility = View.VISIBLE
        CookieHelper.styleExpiryBadge(
            itemView.context,
            binding.stateChip,
            membershipDetails.isLapsed(),
            false
        )

        // A null or empty number leaves these views with whatever an earlier bind put there.
        membershipDetails.membershipNo?.takeIf { it.isNotEmpty() }?.let { membershipNumber ->
            // Personal accounts show the full number; other accounts show only its last four digits
            if (membershipDetails.customerGroup == "PERS") {
                binding.membershipNoTextView.text = TextHelper.formatInGroupsOfFour(membershipDetails.membershipNo)
                binding.membershipNoTitleTextView.setText(R.string.membership_number)
                binding.copyButton.visibility = View.VISIBLE
            } else {
                // Non-"PERS" accounts get only the last four characters inserted into the
                // bank_masked_number format, so "12345678" becomes "5678" inside that text.
                binding.membershipNoTextView.text = binding.membershipNoTextView.context
                    .getString(R.string.bank_masked_number)
                    .format(membershipNumber.substring(membershipNumber.length - 4))
                binding.membershipNoTitleTextView.setText(R.string.account_number)
                // Edit vehicle, copy, vehicle and upgrade views are hidden for these accounts
                binding.editVehicleButton.visibility = View.GONE
                binding.copyButton.visibility = View.GONE
                binding.vehiclePolicyView.visibility = View.GONE
                binding.policyUpgradeCardView.visibility = View.GONE
                // The four listed scheme codes also hide the covered-items card; every other
                // scheme shows it.
                when (membershipDetails.schemeCode) {
                    "NWPLAT", "NWBLACK", "RBSPLAT", "RBSBLACK" -> {
                        binding.policyCoveredCardView.visibility = View.GONE
                    }
                    else -> {
                        binding.policyCoveredCardView.visibility = View.VISIBLE
                    }
                }
            }
        }

        // The role decides the display text and whether editing is offered. "MPH" can edit; "NC",
        // "ND", "JPH" and "ASSOCMBR" cannot; "TPP" passes its literal code, which hides the role
        // row and the dates; unlisted roles pass "" and can edit.
        when (membershipDetails.membershipRole) {
            "MPH" -> {
                val membershipRole = itemView.context.getString(R.string.mph_role)
                bindDetails(membershipDetails, true, membershipRole)
            }

            "NC", "ND", "JPH", "ASSOCMBR" -> {
                val membershipRole = itemView.context.getString(R.string.other_role)
                bindDetails(membershipDetails, false, membershipRole)
            }

            "TPP" -> {
                val membershipRole = "TPP"
                bindDetails(membershipDetails, false, membershipRole)
            }

            "VB" -> {
                // Vehicle beneficiaries only see their role
                binding.nonActiveView.visibility = View.GONE
                binding.policyUpgradeCardView.visibility = View.GONE
                binding.roleTextView.text = itemView.context.getString(R.string.vehicle_beneficiary)
                binding.roleTextView.visibility = View.VISIBLE
                binding.roleTitleTextView.visibility = View.VISIBLE
                binding.editVehicleButton.visibility = View.GONE
                binding.vehiclePolicyView.visibility = View.GONE
                binding.upgradeCoverRecyclerView.visibility = View.GONE
                binding.dateTitleTextView.visibility = View.GONE
                binding.dateTextView.visibility = View.GONE
                binding.addressFieldLayout.visibility = View.GONE
            }

            else -> {
                bindDetails(membershipDetails, true, "")
            }
        }
    }

    // Looks up a renewal policy for this membership and shows either the
    // smart breakdown card or the renewal card
    fun updateRenewalState() {

        // Takes the first stored renewal policy whose number equals this membership's number.
        val matchingRenewalPolicy = renewalPolicies.firstOrNull {
            it.policyNumber == membershipDetails.membershipNo
        }
        hasRenewalPolicy = matchingRenewalPolicy != null

        // A ready device takes priority, so a membership with both a ready device and a matching
        // renewal policy shows the smart-breakdown card.
        if (membershipDetails.hasReadyDevice()) {
            binding.syreRiaCard.visibility = View.VISIBLE
            binding.activateSyreRiaButton.tag = "SMART"

            membershipDetails.let {
                AnalyticsTracker.trackEvent(
                    "MembershipView_ActivateSyreRiaCard_Visible",
                    AnalyticsTracker.buildInteractionData(
                        "membership view",
                        null,
                        "activate smart breakdown card",
                        "activate smart breakdown card visible",
                        "membership view : activate smart breakdown card : visible",
                        "activate smart breakdown card : visible"
                    ),
                    signedIn,
                    userType
                )
            }
        } else if (hasRenewalPolicy) {
            // Clearing the tag makes the shared button open the renewal URL in renewOrActivate.
            binding.activateSyreRiaButton.tag = null
            RenewalHelper.bindRenewalButton(
                binding.root,
                matchingRenewalPolicy?.policyCover
            )
            binding.nonActiveView.visibility = View.GONE
        } else {
            binding.syreRiaCard.visibility = View.GONE
        }
    }


    /**
     * The screen name is the cover description text lowercased. For example, with a description of
     * "Gold Cover", action "Policy cover Card" and label "upgrade", the event is "your cover
     * screen - gold cover" and the combined text is "cover - gold cover : policy cover card :
     * upgrade".
     */
    fun trackEvent(action: String, label: String) {
        val screen = membershipDetails.let {
            itemView.context.getString(it.coverDescriptionResId)
                .lowercase(Locale.UK)
        }
        AnalyticsTracker.trackEvent(
            "your cover screen - $screen",
            AnalyticsTracker.buildInteractionData(
                "cover - $screen",
                null,
                action.lowercase(Locale.ROOT),
                label,
                "cover - $screen : ${action.lowercase(Locale.ROOT)} : ${
                    label.lowercase(
                        Locale.UK
                    )
                }",
                label.lowercase(Locale.UK)
            ),
            signedIn,
            userType
        )
    }

    fun shouldHideRoleDetails(membershipDetails: SignInDetails, role: String): Boolean {
        return membershipDetails.membershipRole.isNullOrEmpty() || role == "TPP" || role.isBlank()
    }

    fun isPersonalAccount(membershipDetails: SignInDetails, role: String): Boolean {
        return role != "TPP" && membershipDetails.customerGroup == "PERS"
    }

    /**
     * The given string resource is formatted with one argument, which is the same screen name that
     * trackEvent builds.
     */
    fun getScreenString(idRes: Int): String {
        val lowercase = membershipDetails.let {
            itemView.context.getString(it.coverDescriptionResId)
                .lowercase(Locale.UK)
        }
        return itemView.context.getString(idRes, "your cover screen - $lowercase")
    }

    /**
     * Allowed items go to the front when covered and to the end when not, and the connected-device
     * item and the plan-type item are then put first. For example, take a non-bank account with
     * Relay and Brc set, no devices, Ebc off and type "SINGLE". The list grows as [HomeStart],
     * [Relay, HomeStart], [Relay, HomeStart, StayMobile], [Brc, Relay, HomeStart, StayMobile], and
     * finally [2, Brc, Relay, HomeStart, StayMobile]. Filtering then yields [2, Brc, Relay] for
     * covered and [HomeStart, StayMobile] for upgrades.
     */
    fun buildCoverList(membershipDetails: SignInDetails, isCovered: Boolean): List<CoverAdapter.CoverItem> {
        val cover = membershipDetails.cover
        // For bank accounts with a non-null cover, only items whose flag is set are allowed, so
        // such accounts never get HomeStart, Relay, StayMobile or Brc as upgrade items.
        val isPartnerBank = membershipDetails.isBankSchemeCode(membershipDetails.customerGroup)
        val coverItems = mutableListOf<CoverAdapter.CoverItem>()

        buildCoverItems(cover).let {
            val ( brcItem, homeStartItem, relayItem, stayMobileItem, ebcItem ) = it

            if (isHomeStartAllowed(cover, isPartnerBank)) coverItems.add(0, homeStartItem)
            if (isRelayAllowed(cover, isPartnerBank)) coverItems.add(if(cover?.isRelay == true) 0 else coverItems.size, relayItem)
            if (isStayMobileAllowed(cover, isPartnerBank)) coverItems.add(if(cover?.isStayMobile == true) 0 else coverItems.size, stayMobileItem)
            if (isBrcAllowed(cover, isPartnerBank)) coverItems.add(if(cover?.isBrc == true) 0 else coverItems.size, brcItem)
            if (membershipDetails.hasConnectedDevices()) {
                coverItems.add(0, CoverAdapter.CoverItem(0, item = 7, isCovered = true, isSyreRiaActivation = membershipDetails.hasActiveOwnedDevice()))
            }
            // Ebc is added only for the covered list and only when its flag is set, so it never
            // appears among the upgrade items.
            if (isEbcVisible(cover, isCovered)) coverItems.add(coverItems.size, ebcItem)

            val membershipPlanType = toCoverTypeId(membershipDetails.membershipTypeUpper)
            coverItems.add(0, CoverAdapter.CoverItem(0, item = membershipPlanType, isCovered = true))
        }

        return coverItems.filter { it.isCovered == isCovered }
    }

    /**
     * The four allowed checks share one rule: an item is allowed when the account is not a bank
     * account, when cover is null, or when the item's own flag is set.
     */
    companion object {
        private fun isHomeStartAllowed(cover: Cover?, isPartnerBank: Boolean): Boolean {
            return !isPartnerBank || cover == null || cover.isHomeStart
        }

        private fun isEbcVisible(cover: Cover?, isMembership: Boolean): Boolean {
            return isMembership && cover?.isEbc == true
        }

        private fun isStayMobileAllowed(cover: Cover?, isPartnerBank: Boolean): Boolean {
            return !isPartnerBank || cover == null || cover.isStayMobile
        }

        private fun isBrcAllowed(cover: Cover?, isPartnerBank: Boolean): Boolean {
            return !isPartnerBank || cover == null || cover.isBrc
        }

        fun isRelayAllowed(cover: Cover?, isPartnerBank: Boolean): Boolean {
            return !isPartnerBank || cover == null || cover.isRelay
        }
    }
}
