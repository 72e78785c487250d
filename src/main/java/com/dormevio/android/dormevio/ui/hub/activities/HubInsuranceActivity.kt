/*
 * Shows one insurance policy, passed as JSON in the launching intent, and wires its buttons to
 * copy, renew, change-address, switch-policy and manage-account flows. onCreate decodes that JSON
 * into membershipDetails, which every other instance method reads, so those methods are only
 * usable after it succeeds; without the extra the activity finishes. A role string that onCreate
 * derives from membershipRole, with "TPP" as the catch-all, decides which rows bindRoleDetails and
 * updateAddressVisibility show. Each click listener set here goes through a companion wrapper that
 * brackets a handler with ClickTracer calls, and the handler calls back into an instance method.
 * updateMembershipCover keeps its subscription in disposables until onDestroy.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import tracing.ClickTracer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui2.BaseActivity
import com.google.gson.Gson
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.helper.HubVisibility
import com.dormevio.android.dormevio.ui.hub.helper.RenewalHelper
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.UiHelper
import app.databinding.HubInsuranceBinding
import app.dialogs.SwitchConfirmDialog
import network2.ErrorMessages
import app.membership.MembershipHelper
import java.util.HashMap

class HubInsuranceActivity : BaseActivity() {

    lateinit var binding: HubInsuranceBinding
    /**
     * Holds the subscriptions made by updateMembershipCover so onDestroy can dispose them and
     * their callbacks stop touching the binding afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only in onCreate, and only when the MEMBERSHIP_DETAILS extra is present; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var membershipDetails: SignInDetails

    /**
     * Copies the text shown in policyNumberText, not membershipNo itself, so it copies whatever
     * onCreate left there. If the clipboard service is not a ClipboardManager the copy is skipped,
     * but the tracking call and toast still run.
     */
    private fun copyPolicyNumber(view: View) {

        val labelText = getString(R.string.policy_number)
        val coverDescription = getString(membershipDetails.coverDescriptionResId)

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText(labelText, binding.policyDetails.policyNumberText.text)
        clipboard?.setPrimaryClip(clip)
        trackInteraction(
            "your account",
            "your account : cover - $coverDescription",
            "copy policy number" ,
            "your account : cover - $coverDescription : copy policy number",
            "copy policy number",
        )
        Toast.makeText(
            view.context,
            view.resources.getString(R.string.copied_to_clipboard, labelText),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun showPolicySelectionDialog(view: TextView) {
        // The tag is the Boolean set by setupCoverSection or updateMembershipCover: true means
        // this policy is not the current one and may be switched to; false, null or any
        // non-Boolean value leaves the click doing nothing.
        val enabled = view.tag == true
        if (enabled) {
            trackInteraction(
                "your account",
                "policy summary - insurance",
                "policy selected" ,
                "your account : policy summary - insurance : policy selected",
                "policy selected",
            )

            // The dialog receives this screen's membershipDetails, and the fragment tag is the
            // dialog's simple class name.
            val dialog = SwitchConfirmDialog.newInstance(membershipDetails)
            dialog.show(supportFragmentManager, SwitchConfirmDialog::class.java.simpleName)
        }
    }

    /**
     * The button shows only when the address is non-blank, addressTextView is visible, the policy
     * is not strata personal motor or home, and the role is not "TPP". The argument is the
     * roleText from bindRoleDetails, so "TPP" here is the fallback from onCreate. Because it reads
     * addressTextView's visibility, it must run after bindRoleDetails has set that view.
     */
    private fun updateAddressVisibility(membershipRole: String) {

        val address = membershipDetails.address.isNullOrBlank()

        val hideButton = address || !(binding.policyDetails.addressTextView.isVisible &&
                !membershipDetails.isStrataPersonalMotorOrHome() &&
                membershipRole != "TPP")

        if (hideButton) {
            binding.policyDetails.changeAddressButton.visibility = GONE
        } else {
            binding.policyDetails.changeAddressButton.visibility = View.VISIBLE
        }
    }

    private fun setupCoverSection() {
        // Determine if user is already on the correct policy
        val isCorrectPolicy = membershipDetails.membershipNo == MembershipHelper.getMembershipDetails().membershipNo

        if (membershipDetails.isPersonalMotor()) {
            // Show selector for PM only
            binding.policyDetails.policySelectorLayout.visibility = VISIBLE

            // Set initial drawable based on selection state
            if (isCorrectPolicy) {
                // Tag false with the "on" drawable marks this policy as already current, so
                // showPolicySelectionDialog ignores clicks.
                binding.policyDetails.policySelector.tag = false
                binding.policyDetails.policySelector.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.ic_your_cover_default_on), null
                )
            } else {
                // Tag true with the "off" drawable marks a different policy, so a click opens the
                // switch dialog.
                binding.policyDetails.policySelector.tag = true
                binding.policyDetails.policySelector.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.drawable.ic_your_insurance_cover_default_off), null
                )
            }

            binding.policyDetails.policySelector.setOnClickListener { onPolicySelectedClick(this, it) }
        } else {
            // For non-PM, selector remains off and hidden
            binding.policyDetails.policySelector.tag = false
            // The tag is still reset to false so any stray click on the hidden selector is
            // ignored.
            binding.policyDetails.policySelectorLayout.visibility = GONE
        }

        // Manage Account visibility and listener
        binding.policyDetails.manageAccountButton.visibility =
            if (membershipDetails.isStrataPersonalMotorOrHome()) View.VISIBLE else GONE

        // The listener is attached even when the button is GONE; it only fires once the button is
        // visible.
        binding.policyDetails.manageAccountButton.setOnClickListener { onManageAccountClick(this, it) }
    }

    /**
     * Validates the membership held by MembershipHelper, not membershipDetails. When
     * HubVisibility.isAvailable accepts mtaAddressType, the web address-change page opens;
     * otherwise MtaAddressChangeActivity starts with the validation results. The tracking call
     * runs on both branches, even when nothing is launched.
     */
    fun changeAddress() {
        val details = MembershipHelper.getMembershipDetails()
        val addressValidationResult = MembershipHelper.validateMtaAddress(details)

        val isEditAllowed = addressValidationResult.mtaAddressType
        val mtaError = addressValidationResult.mtaError
        val mtaErrorDetail = addressValidationResult.mtaErrorDetails

        if (HubVisibility.isAvailable(isEditAllowed)) {
            val changeAddressUrl = getString(R.string.change_your_address_url)
            BrowserUtils.openUrl(this, changeAddressUrl)

        } else {
            val customerGroup = details.customerGroup

            // With a null customerGroup no activity is started at all.
            customerGroup?.let {

                val intent = Intent(this, MtaAddressChangeActivity::class.java)
                // Only the "PERS" group gets the current address line passed along.
                if (it == "PERS") {
                    intent.putExtra("ADDRESS_LINE", details.address)
                }

                intent.putExtra("IS_EDIT_ALLOWED", isEditAllowed)
                intent.putExtra("MTA_ERROR", mtaError)
                intent.putExtra("MTA_ERROR_DETAIL", mtaErrorDetail)
                startActivity(intent)
            }

        }
        trackInteraction(
            "your account", "policy cover card", "change address",
            "your account : policy summary - insurance : cover - ${getString(details.coverDescriptionResId)} : change address", "change address"
        )

    }

    /**
     * Tracks first, then opens RenewalHelper's URL with an ACTION_VIEW intent; the tracking label
     * uses schemeDisplayName rather than the cover description.
     */
    fun renewPolicy() {
        trackInteraction(
            "your account", "renewal card", "renew now",
            "your account : policy summary - insurance - cover - ${membershipDetails.schemeDisplayName} : renew now",
            "renew now"
        )
        val renewUrl = RenewalHelper.getRenewalUrl(this)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(renewUrl))
        startActivity(i)
    }

    /**
     * roleText is either a display string from resources or the literal "TPP" chosen in onCreate.
     * The role row hides when the raw membershipRole is null or empty, or for "TPP"; start date
     * and address rows also hide for "TPP".
     */
    fun bindRoleDetails(roleText: String) {
        binding.policyDetails.policyNumberLabel.text = getString(R.string.policy_number)

        val membershipRole = membershipDetails.membershipRole
        if (membershipRole.isNullOrEmpty() || roleText == "TPP") {
            binding.policyDetails.roleText.visibility = GONE
            binding.policyDetails.roleLabel.visibility = GONE
        } else {
            binding.policyDetails.roleText.visibility = VISIBLE
            binding.policyDetails.roleLabel.visibility = VISIBLE
            binding.policyDetails.roleText.text = roleText
        }

        if(membershipDetails.hasVehicles()) {
            binding.policyDetails.vehiclesLayout.visibility = VISIBLE
            val registrations = membershipDetails.vehicles
            if(registrations != null) {
                // Registrations are joined with ", ", so two entries A and B display as "A, B"; a
                // null list leaves the text unchanged while the row stays visible.
                binding.policyDetails.vehiclesText.text = TextUtils.join(", ", registrations)
            }
        } else {
            binding.policyDetails.vehiclesLabel.visibility = GONE
            binding.policyDetails.vehiclesLayout.visibility = GONE
        }

        if (roleText != "TPP") {
            binding.policyDetails.startDateLabel.visibility = VISIBLE
            binding.policyDetails.startDateText.visibility = VISIBLE
            val date = DateTimeUtils.formatDateUpper(membershipDetails.startDate)
            // An expiry of zero or less counts as no expiry, giving just the start date; otherwise
            // the text becomes "<start> to <expiry>", both formatted by formatDateUpper.
            if (membershipDetails.expiryDate > 0) {
                date.append(" to ").append(DateTimeUtils.formatDateUpper(membershipDetails.expiryDate))
            }
            binding.policyDetails.startDateText.setText(date.toString())
        } else {
            binding.policyDetails.startDateLabel.visibility = GONE
            binding.policyDetails.startDateText.visibility = GONE
        }

        val membershipAddress = membershipDetails.address
        if (membershipAddress.isNullOrBlank() || roleText == "TPP") {
            binding.policyDetails.addressTextView.visibility = GONE
            binding.policyDetails.addressLabel.visibility = GONE
        } else {
            binding.policyDetails.addressTextView.visibility = View.VISIBLE
            binding.policyDetails.addressLabel.visibility = View.VISIBLE
            binding.policyDetails.addressTextView.text = membershipAddress.trim()
        }

        // Runs last because updateAddressVisibility reads the addressTextView visibility set just
        // above.
        updateAddressVisibility(roleText)
    }

    fun setupRenewalCard() {

        // The !! throws if the preferences return null. find returns the first renewal whose
        // policyNumber equals membershipNo, or null.
        val renewals = AADefaultPreferences.getRenewalDetails(this)!!
        val matchingRenewal = renewals.find { it.policyNumber == membershipDetails.membershipNo }

        if (matchingRenewal != null) {

            val params = binding.policyDetails.renewalCard.layoutParams as ViewGroup.MarginLayoutParams
            val margin = UiHelper.dpToPx(this, 16f)
            // Sets 16dp left, top and right margins and no bottom margin before reassigning the
            // params so the change applies.
            params.setMargins(margin, margin, margin, 0)
            binding.policyDetails.renewalCard.layoutParams = params
            val renewalView = binding.policyDetails.root
            // Receives the whole policyDetails root and the matching renewal's policyCover.
            RenewalHelper.bindRenewalButton(renewalView, matchingRenewal.policyCover)
            binding.policyDetails.renewalSeparator.visibility = GONE
        } else {
            binding.policyDetails.renewalCard.visibility = GONE
        }

    }


    companion object {

        /**
         * Each on...Click wrapper puts its handler between ClickTracer.onClickEnter and ClickTracer.onClickExit. The finally
         * makes the closing call run even when the handler throws.
         */
        @JvmStatic
        private fun onRenewClick(activity: HubInsuranceActivity, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleRenewClick(activity, view)
            }
            finally {
                ClickTracer.onClickExit()
            }
        }

        @JvmStatic
        private fun onPolicySelectedClick(activity: HubInsuranceActivity, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handlePolicySelectedClick(activity, view)
            }
            finally {
                ClickTracer.onClickExit()
            }
        }

        @JvmStatic
        private fun onChangeAddressClick(activity: HubInsuranceActivity, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleChangeAddressClick(activity, view)
            }
            finally {
                ClickTracer.onClickExit()
            }
        }

        @JvmStatic
        private fun onManageAccountClick(activity: HubInsuranceActivity, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleManageAccountClick(activity, view)
            }
            finally {
                ClickTracer.onClickExit()
            }
        }

        @JvmStatic
        private fun onCopyPolicyClick(activity: HubInsuranceActivity, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleCopyPolicyClick(activity, view)
            }
            finally {
                ClickTracer.onClickExit()
            }
        }

        @JvmStatic
        private fun handleRenewClick(hubInsuranceActivity: HubInsuranceActivity, view:
        View?) {

            hubInsuranceActivity.renewPolicy()
        }

        @JvmStatic
        private fun handleChangeAddressClick(hubInsuranceActivity: HubInsuranceActivity, view:
        View?) {

            hubInsuranceActivity.changeAddress()
        }

        @JvmStatic
        private fun handleCopyPolicyClick(hubInsuranceActivity: HubInsuranceActivity, view:
        View?) {
            // The listener always passes the clicked view, so the !! holds for calls coming
            // through onCopyPolicyClick.
            hubInsuranceActivity.copyPolicyNumber(view!!)
        }

        @JvmStatic
        private fun handlePolicySelectedClick(hubInsuranceActivity: HubInsuranceActivity, view:
        View?) {
            // The cast holds because only policySelector, a TextView, routes here.
            hubInsuranceActivity.showPolicySelectionDialog(view as TextView)
        }

        @JvmStatic
        private fun handleManageAccountClick(hubInsuranceActivity: HubInsuranceActivity, view:
        View?) {

            // The tracking action is the button's visible text in lower case, so "Manage Account"
            // becomes "manage account".
            val action = hubInsuranceActivity.binding.policyDetails.manageAccountButton.text.toString().lowercase()
            hubInsuranceActivity.trackInteraction(
                "your account" ,
                "policy summary - insurance",
                action,
                "your account : policy summary - insurance : $action",
                action,
            )

            val destinationUrl = hubInsuranceActivity.getString(R.string.manage_your_account_url)
            BrowserUtils.openUrl(hubInsuranceActivity, destinationUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any method below touches its
        // views.
        binding = HubInsuranceBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)

        // Everything inside the let depends on membershipDetails, so the order below matters:
        // cover section, then role details, then renewal card.
        intent?.getStringExtra("MEMBERSHIP_DETAILS")?.let {
            membershipDetails = Gson().fromJson(it, SignInDetails::class.java)

            supportActionBar?.apply {
                title = getString(membershipDetails.coverDescriptionResId)
                setDisplayHomeAsUpEnabled(true)
            }

            // A null or blank membershipNo leaves the layout's default policy number text in
            // place.
            membershipDetails.membershipNo?.takeIf { it.isNotBlank() }?.let {
                binding.policyDetails.policyNumberText.text = it
            }

            setupCoverSection()

            // "NC", "ND" and "ASSOCMBR" map to other_role, "JPH" and "MPH" to mph_role, and any
            // other value, null included, becomes "TPP", which hides the role, dates, address and
            // change-address rows.
            when (membershipDetails.membershipRole) {
                "NC", "ND", "ASSOCMBR" -> bindRoleDetails(getString(R.string.other_role))
                "JPH", "MPH" -> bindRoleDetails(getString(R.string.mph_role))
                else -> bindRoleDetails("TPP")
            }

            binding.policyDetails.renewButton.setOnClickListener { onRenewClick(this, it) }
            binding.policyDetails.changeAddressButton.setOnClickListener { onChangeAddressClick(this, it) }
            setupRenewalCard()
            // Both separators end up hidden whether or not a renewal matched.
            binding.policyDetails.coverSeparator.visibility = GONE
            binding.policyDetails.renewalSeparator.visibility = GONE

            binding.policyDetails.copyPolicyButton.setOnClickListener { onCopyPolicyClick(this, it) }
            // The label is hidden here even when bindRoleDetails showed vehiclesLayout.
            binding.policyDetails.vehiclesLabel.visibility = GONE
        } ?: run {
            // Without the extra there is no policy to show, so the screen closes at once.
            finish()
        }

    }

    fun updateMembershipCover(membershipDetails: SignInDetails) {
        // Results are delivered on the main thread so the success and error callbacks can update
        // views.
        val disposable = getViewModelProvider().get(RegistrationViewModel::class.java)
            .updateAccount(membershipDetails)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result.membershipCardType != null) {
                        // Only sent when membershipCardType is non-null; a null membershipNo is
                        // recorded as an empty string.
                        val map = HashMap<String, String>()
                        map["service_level"] = result.membershipCardType ?: ""
                        map["membership_number"] = result.membershipNo ?: ""
                        map["forgerock_ID"] = UserSession.getInstance().getMemberId()

                        trackInteractionWithMap(
                            "your account",
                            "policy summary - insurance",
                            "switch account",
                            map,
                            "your account : policy summary - insurance : switch account",
                            "switch account"
                        )
                    }

                    // Returns RESULT_OK with the launching intent, then sets the selector to its
                    // "current policy" state, tag false with the "on" drawable, matching
                    // setupCoverSection.
                    setResult(Activity.RESULT_OK, intent)
                    binding.policyDetails.policySelector.setTag(false)
                    binding.policyDetails.policySelector.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(this, R.drawable.ic_your_cover_default_on), null
                    )

                },
                { error ->
                    trackError(
                        "your account",
                        "policy summary - insurance",
                        "switch account",
                        "Api error",
                        error.message
                    )
                    // On failure the selector is left untouched, so it can be tapped again.
                    ErrorMessages.showError(binding.root, error)
                }
            )

        disposables.add(disposable)
    }

    override fun onDestroy() {
        // Skips disposing a container that is already disposed; after dispose it refuses new
        // subscriptions.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The finally makes onOptionsItemExit run on every path, including both early returns.
        ClickTracer.onOptionsItemEnter(item)
        try {
            // Handle item selection
            when (item.itemId) {
                android.R.id.home -> {
                    // The toolbar's up arrow only closes this activity; it returns no result.
                    finish(); return true
                }
                else -> return super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.onOptionsItemExit()
        }
    }

    /**
     * Produces, for example, "Insurance policy - " followed by the cover description; it reads
     * membershipDetails, so it needs onCreate to have set it.
     */
    override fun getAnalyticsScreenName()=
        "Insurance policy - " + getString(membershipDetails.coverDescriptionResId)

}
