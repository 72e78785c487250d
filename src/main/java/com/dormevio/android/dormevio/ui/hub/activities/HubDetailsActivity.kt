/*
 * Shows the member's name, phone, email and address as read from MembershipHelper, and lets the
 * member edit them. In onCreate the window is marked secure, each row is filled or hidden, and the
 * access level decides between inline edit buttons that open web pages and toolbar menus that open
 * prompt dialogs. Each prompt calls back into one of the listener methods, which refreshes its
 * row, saves the details through PersonalDetailsViewModel and reports errors on the root view.
 * Address editing depends on the membership role and on an address validation result kept in three
 * fields.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import app.ui2.BaseActivity
import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsResponse
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.helper.HubVisibility
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import app.databinding.HubDetailsBinding
import app.dialogs.EmailPromptFragment
import app.dialogs.FirstNamePromptFragment
import app.dialogs.LastNamePromptFragment
import app.dialogs.MobilePromptFragment
import app.dialogs.TitlePickerDialogFragment
import events.PersonalDetailsUpdated
import network2.ErrorMessages
import app.membership.MembershipHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import viewmodel.PersonalDetailsViewModel

open class HubDetailsActivity :
    BaseActivity(),
    MobilePromptFragment.MobilePromptListener,
    EmailPromptFragment.EmailPromptListener,
    TitlePickerDialogFragment.TitlePickerListener,
    FirstNamePromptFragment.FirstNamePromptListener,
    LastNamePromptFragment.LastNamePromptListener,
    Toolbar.OnMenuItemClickListener {

    companion object {}

    lateinit var binding: HubDetailsBinding

    /**
     * Holds every subscription started by subscribeToDetailUpdates and is disposed in onDestroy,
     * so no result callback touches the binding after the activity is destroyed.
     */
    private val disposables = CompositeDisposable()

    /**
     * Address type from the validation in loadRoleState. It stays 0 until that runs, and
     * openChangeAddress uses it to choose between the web page and the in-app change screen.
     */
    private var editAllowed: Int = 0

    /**
     * Error text and detail from the same validation, forwarded unchanged as extras to
     * MtaAddressChangeActivity.
     */
    private var mtaError: String = ""

    private var mtaErrorDetail: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HubDetailsBinding.inflate(layoutInflater)

        // Set before the content is shown. FLAG_SECURE blocks screenshots and blanks the screen in
        // the recent-apps list.
        setSecureFlag()
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setTitle(R.string.personal_details)
            it.setDisplayHomeAsUpEnabled(true)
        }

        val details = MembershipHelper.getMembershipDetails()

        // Order matters: updateMobileNumber turns editPhoneNumberButton on, and setupMenus runs
        // afterwards so that at access level 1 it can hide that button and editNameButton again.
        updateLastName(details)
        updateMobileNumber(details)
        updateEmailRow(details)
        updateEditButtons(details)
        setupMenus()

        // enables back button detection
        this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // The callback is always enabled, so it takes every back press. The activity finishes
            // only while scrollViewMain is visible; otherwise the press is consumed and nothing
            // happens.
            override fun handleOnBackPressed() {
                finishIfNotVisible()
            }
        })
    }

    override fun onDestroy() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    fun finishIfNotVisible() {
        if (binding.scrollViewMain.visibility != View.VISIBLE) {
            return
        }
        finish()
    }

    fun updateMobileNumber(membershipDetails: SignInDetails) {
        // With no phone number, the label, value, toolbar menu and edit button all disappear.
        // Otherwise the number is shown and the edit button is made visible, and setupMenus may
        // hide it later.
        if (TextHelper.isNullOrEmpty(membershipDetails.phone)) {
            binding.phoneNumberTextView.visibility = View.GONE
            binding.phoneTitleTextView.visibility = View.GONE
            binding.phoneToolBar.visibility = View.GONE
            binding.editPhoneNumberButton.visibility = View.GONE
        } else {
            binding.phoneNumberTextView.text = membershipDetails.phone
            binding.editPhoneNumberButton.visibility = View.VISIBLE
        }
    }

    private fun updateEmailRow(details: SignInDetails) {
        // The email row has no inline edit button, so only its text, title and toolbar are
        // affected; editing goes through the toolbar menu.
        if (TextHelper.isNullOrEmpty(details.email)) {
            binding.emailTextView.visibility = View.GONE
            binding.emailTitleTextView.visibility = View.GONE
            binding.emailToolBar.visibility = View.GONE
        } else {
            binding.emailTextView.text = details.email
        }
    }

    private fun loadRoleState() {
        val details = MembershipHelper.getMembershipDetails()
        // The role picks the arguments for updateAddressRow. MPH, null and unknown roles pass true
        // as addressMissing, which shows the edit button. TPP, NC, ND, JPH and ASSOCMBR pass false
        // with a fixed label. VB only hides the whole address layout and skips updateAddressRow.
        when (details.membershipRole) {
            "MPH" -> {
                val membershipRole = getString(R.string.mph_role)
                updateAddressRow(details, true, membershipRole)
            }
            "TPP" -> {
                updateAddressRow(details, false, "TPP")
            }
            null -> {
                updateAddressRow(details, true, "")
            }
            "NC", "ND", "JPH", "ASSOCMBR" -> {
                val membershipRole = getString(R.string.other_role)
                updateAddressRow(details, false, membershipRole)
            }
            "VB" -> {
                binding.addressFieldLayout.visibility = View.GONE
            }
            else -> {
                updateAddressRow(details, true, "")
            }
        }

        // Runs for every role, VB included, re-reading the membership details. Its three results
        // are kept for openChangeAddress.
        val mtaValidationResult =
            MembershipHelper.validateMtaAddress(MembershipHelper.getMembershipDetails())
        editAllowed = mtaValidationResult.mtaAddressType
        mtaError = mtaValidationResult.mtaError
        mtaErrorDetail = mtaValidationResult.mtaErrorDetails
    }

    /**
     * Hides the address rows for beam scheme members, otherwise sets up the address row and its edit button.
     */
    private fun updateEditButtons(details: SignInDetails) {
        // This branch runs before loadRoleState, so for beam members no validation happens, no
        // click listener is set and editAllowed stays 0.
        if (details.isBeamCustomer()) {
            binding.addressTitleTextView.visibility = View.GONE
            binding.addressTextView.visibility = View.GONE
            binding.editAddressButton.visibility = View.GONE
        } else {
            loadRoleState()
            binding.editAddressButton.setOnClickListener {
                openChangeAddress(it)
            }
        }
    }

    private fun openChangeAddress(view: View) {
        val details = MembershipHelper.getMembershipDetails()
        // When isAvailable(editAllowed) is true, the address is changed on an external web page;
        // otherwise the in-app change screen is used.
        if (HubVisibility.isAvailable(editAllowed)) {
            BrowserUtils.openUrl(this, getString(R.string.change_your_address_url))
        } else {
            // When customerGroup is null nothing opens, but the tap is still tracked below.
            details.customerGroup?.let { group ->
                val intent = Intent(view.context, MtaAddressChangeActivity::class.java).apply {
                    // The current address is passed only for group "PERS"; other groups start the
                    // screen without it.
                    if (group == "PERS") {
                        putExtra("ADDRESS_LINE", details.address)
                    }
                    putExtra("IS_EDIT_ALLOWED", editAllowed)
                    putExtra("MTA_ERROR", mtaError)
                    putExtra("MTA_ERROR_DETAIL", mtaErrorDetail)
                    // The request code travels as a plain extra with startActivity, so no activity
                    // result comes back here.
                    putExtra("requestCode", HubPoliciesActivity.MTA_RESULT_CODE)
                }
                startActivity(intent)
            }
        }

        trackPersonalDetailsEvent(view, "personal details", "change address")
    }

    private fun updateAddressRow(details: SignInDetails, addressMissing: Boolean, labelText: String) {
        val address = details.address

        // addressMissing only controls the edit button. True shows it; false hides it and gives
        // the address text 8dp of bottom padding.
        if (addressMissing) {
            binding.editAddressButton.visibility = View.VISIBLE
        } else if (!addressMissing) {
            this.binding.addressTextView.setPadding(
                0,
                0,
                0,
                UiHelper.dpToPx(this, 8f)
            )
            binding.editAddressButton.visibility = View.GONE
        }

        // isAddressMissing receives the label chosen in loadRoleState. When it returns true, the
        // whole address layout is hidden whatever was decided about the edit button above.
        if (MembershipHelper.isAddressMissing(details, labelText)) {
            binding.addressFieldLayout.visibility = View.GONE
        } else {
            binding.addressFieldLayout.visibility = View.VISIBLE
            binding.addressTextView.visibility = View.VISIBLE
            // Addresses containing commas are broken into lines after each ", ", so "1 High St,
            // Town" becomes "1 High St,\nTown". Null, empty or comma-free addresses are shown as
            // read again from MembershipHelper.
            if (address.isNullOrEmpty() || !address.contains(",")) {
                binding.addressTextView.text = MembershipHelper.getMembershipDetails().address
            } else {
                val addressText = address.replace(", ", ",\n")
                binding.addressTextView.text = addressText
            }
        }
    }

    fun updateLastName(membershipDetails: SignInDetails) {
        // Falls back from the membership full name to the session name. If both are null or empty,
        // the whole name card is hidden.
        if (TextHelper.isNullOrEmpty(membershipDetails.fullName)) {
            val name = UserSession.getInstance().name
            if (TextHelper.isNullOrEmpty(name)) {
                binding.nameCardView.visibility = View.GONE
            } else {
                binding.nameTextView.text = name
            }
        } else {
            binding.nameTextView.text = membershipDetails.fullName
        }
    }

    private fun setSecureFlag() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Tracks the tap, then opens the name-update page in a browser; the view only supplies the
     * context.
     */
    fun onClickEditName(view: View) {
        trackAction(
            "your account",
            "personal details",
            "edit personal details",
            "your account : personal details : edit personal details",
            "edit personal details"
        )
        BrowserUtils.openUrl(view.context, getString(R.string.details_update_name))
    }

    fun onClickEditPhoneNumber(view: View) {
        trackAction(
            "your account",
            "personal details",
            "edit phone number",
            "your account : personal details : edit phone number",
            "edit phone number"
        )
        BrowserUtils.openUrl(view.context, getString(R.string.details_update_phone_number))
    }

    private fun setupMenus() {
        // At access level 1 the inline name and phone buttons are hidden and edits go through the
        // toolbar menus, with the mobile menu variant chosen by whether a SIM is present. Other
        // levels keep editNameButton visible and inflate no menus. callback records which branch
        // ran, so listeners are attached only when menus exist.
        val callback = if (UserSession.getInstance().accessLevel == 1) {
            binding.editNameButton.visibility = View.GONE
            binding.editPhoneNumberButton.visibility = View.GONE

            binding.emailToolBar.inflateMenu(R.menu.menu_details_email)
            binding.nameToolBar.inflateMenu(R.menu.menu_details_name)

            if (PhoneCallUtils.isSimPresent(this)) {
                binding.phoneToolBar.inflateMenu(R.menu.menu_details_mobile)
            } else {
                binding.phoneToolBar.inflateMenu(R.menu.menu_details_mobile_no_sim)
            }
            true
        } else {
            binding.editNameButton.visibility = View.VISIBLE
            false
        }

        if (callback) {
            // All three toolbars route their item clicks to onMenuItemClick.
            binding.phoneToolBar.setOnMenuItemClickListener(this)
            binding.emailToolBar.setOnMenuItemClickListener(this)
            binding.nameToolBar.setOnMenuItemClickListener(this)
        }
    }

    /**
     * Refreshes the name row, saves the stored details and tracks the event as a last-name change.
     */
    override fun submit() {
        updateLastName(MembershipHelper.getMembershipDetails())
        subscribeToDetailUpdates()
        trackAction(
            "your account",
            "personal details",
            "change last name",
            "your account : personal details : change last name",
            "change last name"
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so the same visibility check in
            // finishIfNotVisible applies as for the system back button.
            this.onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * After the name row is refreshed, the last-name prompt opens if the first name is still
     * empty. Together with onTitleChosen this forms a chain: an empty title leads to the
     * first-name prompt, and an empty first name leads to the last-name prompt.
     */
    override fun submit2() {
        val details = MembershipHelper.getMembershipDetails()

        updateLastName(details)

        if (TextHelper.isNullOrEmpty(details.firstName)) {
            val prompt = LastNamePromptFragment.newInstance(this)
            prompt.show(supportFragmentManager, LastNamePromptFragment::class.java.simpleName)
        }

        subscribeToDetailUpdates()
        trackAction(
            "your account",
            "personal details",
            "change first name",
            "your account : personal details : change first name",
            "change first name"
        )
    }

    /**
     * Same pattern as submit2: when the stored title is empty, the first-name prompt is shown
     * next.
     */
    override fun onTitleChosen() {
        val details = MembershipHelper.getMembershipDetails()

        updateLastName(details)

        if (TextHelper.isNullOrEmpty(details.title)) {
            val prompt = FirstNamePromptFragment.newInstance(this)
            prompt.show(supportFragmentManager, FirstNamePromptFragment::class.java.simpleName)
        }

        subscribeToDetailUpdates()
        trackAction(
            "your account",
            "personal details",
            "change title",
            "your account : personal details : change title",
            "change title"
        )
    }

    /**
     * Refreshes only the email row; the save and tracking follow the same pattern as the other
     * submits.
     */
    override fun submit3() {
        updateEmailRow(MembershipHelper.getMembershipDetails())
        subscribeToDetailUpdates()
        trackAction(
            "your account",
            "personal details",
            "change email",
            "your account : personal details : change email",
            "change email"
        )
    }

    /**
     * Refreshes only the phone row, which may show or hide the phone edit button again.
     */
    override fun submit4() {
        updateMobileNumber(MembershipHelper.getMembershipDetails())
        subscribeToDetailUpdates()

        trackAction(
            "your account",
            "personal details",
            "change mobile",
            "your account : personal details : change mobile",
            "change mobile"
        )
    }

    /**
     * Each call adds two new subscriptions to disposables: one listening on the event bus for
     * PersonalDetailsUpdated, and one running the save. Errors from either are shown by
     * ErrorMessages on the root view.
     */
    private fun subscribeToDetailUpdates() {
        // The response is ignored; only errors are reported on the content layout
        disposables.add(
            getEventBus().toObservable(PersonalDetailsUpdated::class.java)
                .map { it.response }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _: SetPersonalDetailsResponse -> },
                    object : Consumer<Throwable> {
                        override fun accept(error: Throwable) {
                            ErrorMessages.showError(binding.root, error)
                        }
                    }
                )
        )
        // Sends the details the prompt has just stored; the update above follows its success.
        disposables.add(
            viewModelProvider.get(PersonalDetailsViewModel::class.java).savePersonalDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error -> ErrorMessages.showError(binding.root, error) })
        )
    }

    /**
     * Every menu id is tracked first and then opens its prompt with this activity as listener. The
     * title picker is built with its plain constructor rather than newInstance(this).
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_edit_phone -> {
                trackAction(
                    "your account",
                    "personal details",
                    "edit mobile",
                    "your account : personal details : edit mobile",
                    "edit mobile"
                )

                MobilePromptFragment.newInstance(this)
                    .show(supportFragmentManager, MobilePromptFragment::class.java.simpleName)
            }
            R.id.action_edit_email -> {
                trackAction(
                    "your account",
                    "personal details",
                    "edit email",
                    "your account : personal details : edit email",
                    "edit email"
                )

                EmailPromptFragment.newInstance(this)
                    .show(supportFragmentManager, EmailPromptFragment::class.java.simpleName)
            }
            R.id.action_edit_first -> {
                trackAction(
                    "your account",
                    "personal details",
                    "edit first name",
                    "your account : personal details : edit first name",
                    "edit first name"
                )

                FirstNamePromptFragment.newInstance(this)
                    .show(supportFragmentManager, FirstNamePromptFragment::class.java.simpleName)
            }
            R.id.action_edit_last -> {
                trackAction(
                    "your account",
                    "personal details",
                    "edit last name",
                    "your account : personal details : edit last name",
                    "edit last name"
                )

                LastNamePromptFragment.newInstance(this)
                    .show(supportFragmentManager, LastNamePromptFragment::class.java.simpleName)
            }
            R.id.action_edit_title -> {
                trackAction(
                    "your account",
                    "personal details",
                    "edit title",
                    "your account : personal details : edit title",
                    "edit title"
                )

                TitlePickerDialogFragment()
                    .show(supportFragmentManager, TitlePickerDialogFragment::class.java.simpleName)
            }
        }

        // Returns false for every item, handled or not, so the toolbar treats each click as
        // unhandled.
        return false
    }

    fun trackPersonalDetailsEvent(view: View, action: String, label: String) {
        // The event name is "your account" followed directly by the cover description, resolved
        // from the resource id in the membership details. For action "personal details" and label
        // "change address", the interaction name becomes "your account : personal details : change
        // address".
        val coverDescriptionResId = MembershipHelper.getMembershipDetails().coverDescriptionResId
        val coverDescription = view.context.getString(coverDescriptionResId)

        AnalyticsTracker.trackEvent(
            eventName = "your account" + coverDescription,
            data = AnalyticsTracker.buildInteractionData(
                category = "your account",
                action = action,
                label = label,
                interactionName = "your account : $action : $label",
                buttonName = label
            ).toMutableMap(),
            huawei = trackingEnabled,
            abTestValues = screenId
        )
    }

    override fun getScreenName(): String {
        return "account -  your details"
    }
}
