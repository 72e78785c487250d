/*
 * Shows one membership cover: a card view with a bottom sheet of policy details, handed in as JSON
 * in the MEMBERSHIP_DETAILS extra. onCreate parses the extra, builds MembershipCoverViewHolder and
 * binds the card. The sheet is sized only after layout, because its size depends on measured view
 * heights. The user can make this cover the main one, confirmed in SwitchConfirmDialog and sent
 * through RegistrationViewModel. An update can be followed by SyreRiaActivity, whose result either
 * shows a snackbar or reloads the screen. Every finish reports RESULT_OK with the launching
 * intent.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import com.dormevio.android.dormevio.utils.UiHelper
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.SnackbarHelper
import app.dialogs.SwitchConfirmDialog
import app.validation.UriPathResolver
import app.databinding.PoliciesBinding
import app.membership.MembershipHelper
import app.membership2.MembershipCoverViewHolder
import network2.ErrorMessages
import app.ui2.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.SingleObserver

class HubPoliciesActivity : BaseActivity() {
    /**
     * Stays null until bindMembershipDetails runs, so updateSheetLayout and expandBottomSheet do
     * nothing through it when no details were bound.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    lateinit var binding: PoliciesBinding
    lateinit var membershipCoverViewHolder: MembershipCoverViewHolder
    /**
     * getScreenName reads this, so it must be assigned before a screen name is requested.
     */
    lateinit var membershipDetails: SignInDetails
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private var snackbar : Snackbar? = null
    override fun getScreenName(): String? = "your cover screen - " + getString(membershipDetails.coverDescriptionResId)
    /**
     * Taken from the IS_COMING_FROM extra; updateSheetLayout compares it with one exact string to
     * decide whether to open the sheet on its own.
     */
    private var comingFrom: String? = null
    val disposables = CompositeDisposable()

    public override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PoliciesBinding.inflate(layoutInflater)
        enableSecureWindow()
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        // The function reference serves as the click listener; its View parameter matches
        // View.OnClickListener.
        binding.policesBottomSheet.findViewById<View>(R.id.policyDocumentsButton).setOnClickListener(::onClickPolicyDocuments)
        // The sheet shares its layout with the insurance screen, whose policy number and renewal card are not a membership's.
        listOf(R.id.insuranceDetails, R.id.renewalCard).forEach { binding.policesBottomSheet.findViewById<View>(it).visibility = View.GONE }

        // let is called without ?. so the block runs even when the extra is missing; the null case
        // is handled further down, after the launcher is registered.
        intent.getStringExtra("MEMBERSHIP_DETAILS").let {
            if (intent.extras != null) {
                // With the key absent, getString returns the "" default, so comingFrom becomes ""
                // rather than null.
                val string =
                    intent.extras!!.getString("IS_COMING_FROM", "")
                if (string != null) comingFrom = string
            }


            // Registered before the null check and inside onCreate, so the launcher exists even
            // when the screen finishes at once; onDestroy unregisters it, and an unset lateinit
            // would throw there.
            resultLauncher =
                registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                    if (result.resultCode == RESULT_OK) {
                        handleSyreRiaResult(result)
                    }
                }

            if (it == null) {
                finish()
            } else {
                membershipDetails = Gson().fromJson(it, SignInDetails::class.java)
                supportActionBar?.setTitle(membershipDetails.coverDescriptionResId)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                // The first callback joins the API's www base URL with the vehicle-details screen
                // string and opens it through UriPathResolver, passing disposables. The second
                // callback dials the given number through PhoneCallUtils.
                membershipCoverViewHolder =
                    MembershipCoverViewHolder(
                        binding.policesBottomSheet,
                        {
                            (APIManager.getInstance()?.wwwBaseUrl +
                                    membershipCoverViewHolder.getScreenString(R.string.details_update_vehicle)).let {
                                        UriPathResolver.openLink(
                                            it,
                                            this,
                                            getViewModelProvider(),
                                            disposables
                                        )
                                    }
                        }
                    ) { number ->
                        PhoneCallUtils.dialIfSimAvailable(
                            this,
                            number
                        )
                    }
                bindMembershipDetails(membershipDetails)
            }
        }
    }

    /**
     * Called only for RESULT_OK. A returned requestCode of 58 records the address-change event and
     * shows the snackbar. Any other value restarts the screen with the same intent, which reloads
     * the details, and so does a missing extra (read as -1) or null data, since null == 58 is
     * false.
     */
    fun handleSyreRiaResult(result: ActivityResult) {
        val data: Intent? = result.data
        if (data?.getIntExtra("requestCode", -1) == MTA_RESULT_CODE) {
            val map: MutableMap<String, String> = HashMap()
            map["error_detail"] = "policy address is being updated. It can take up to 5 days to update"
            trackEventWithMap(
                "your account",
                "policy details",
                " ",
                map,
                "your account : policy details",
                map["error_detail"]
            )
            // The snackbar is kept in a field, so the screen holds a reference to it after it is
            // shown.
            snackbar = SnackbarHelper.makeSnackbar(
                this, binding, null,
                getText(R.string.mta_address_change_snack_bar).toString()
            )
        }else{
            finish()
            startActivity(intent)
        }
    }

    /**
     * Decides whether this cover is the main one by comparing its membership number with
     * MembershipHelper's current details; two null numbers also count as equal.
     */
    private fun bindMembershipDetails(membershipDetails: SignInDetails) {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.policesBottomSheet)
        membershipCoverViewHolder.bind(membershipDetails)
        val isMainCover = membershipDetails.membershipNo == MembershipHelper.getMembershipDetails().membershipNo

        // Inside with(), coverTextView is qualified through this@HubPoliciesActivity so it
        // resolves to the activity binding and not to a member of the card view.
        with(binding.membershipCardView) {
            hideExtras()
            if (isMainCover) {
                this@HubPoliciesActivity.binding.coverTextView.setText(R.string.main_cover)
                this@HubPoliciesActivity.binding.coverTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        this@HubPoliciesActivity,
                        R.drawable.ic_your_cover_default_on
                    ), null, null
                )
            } else {
                this@HubPoliciesActivity.binding.coverTextView.setText(R.string.set_main_cover)
                this@HubPoliciesActivity.binding.coverTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        this@HubPoliciesActivity,
                        R.drawable.ic_your_cover_default_off
                    ), null, null
                )
            }
        }

        // The card gets a transparent background and its details only for a non-null, non-blank
        // number; otherwise it keeps its default look.
        membershipDetails.membershipNo?.let {
            if (it.isNotBlank()) {
                with(binding.membershipCardView) {
                    setBackgroundResource(android.R.color.transparent)
                    setCardDetails(membershipDetails)
                }
            }
        }

        val bottomPadding = resources.getDimensionPixelOffset(R.dimen.standard_material_padding)
        // Posted so the card and toolbar have been measured; run earlier, their heights would read
        // 0 and the sheet sizes would be wrong.
        binding.membershipCardView.post { updateSheetLayout(bottomPadding) }
    }

    /**
     * Example: screen 2000 px, card 600, toolbar minimum 56, padding 16 gives a peek of 2000 -
     * (600 + 224 - 16) = 1192. With a coordinator of 1800 and 16 dp = 32 px, the sheet height is
     * 1800 - (600 - 88) = 1288.
     */
    fun updateSheetLayout(bottomPadding: Int) {
        binding.policesBottomSheet.visibility = View.VISIBLE
        bottomSheetBehavior?.peekHeight = UiHelper.getScreenSize(this).y -
                (binding.membershipCardView.height + (binding.toolBar.minimumHeight * 4 - bottomPadding))

        binding.policesBottomSheet.layoutParams.height =
            binding.coordinatorLayout.height - (binding.membershipCardView.height - (binding.toolBar.minimumHeight + UiHelper.dpToPx(this, 16f)))

        // The string has two spaces after the dash, and the caller's extra must match it exactly.
        // The sheet expands 500 ms later.
        if (comingFrom == "account -  your details") {
            binding.scrollView.postDelayed({ expandBottomSheet() }, 500)
        }
    }

    fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        binding.scrollView.fullScroll(130)
    }

    // Keeps membership details out of screenshots and the recent apps preview
    private fun enableSecureWindow() {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * MTA_REQUEST_CODE goes as an extra, not as an Activity request code; the result comes back
     * through resultLauncher to handleSyreRiaResult.
     */
    fun startSyreRia() {
        trackEvent(
            "your account",
            "policy details",
            "start syreria",
            "your account : policy details : start syreria",
            "start syreria"
        )

        val intent = Intent(this, SyreRiaActivity::class.java).putExtra("requestCode", MTA_REQUEST_CODE)
        resultLauncher.launch(intent)
    }

    /**
     * Updates the account without going on to SyreRia afterwards.
     */
    fun updateMembershipCover(membershipDetails: SignInDetails) {
        fetchMembershipUpdate(membershipDetails, false)
    }

    /**
     * Results are delivered on the main thread so the success and error paths can touch views.
     */
    fun fetchMembershipUpdate(membershipDetails: SignInDetails, startSyreRia : Boolean) {
        getViewModelProvider().get(RegistrationViewModel::class.java)
            .updateAccount(membershipDetails)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SignInDetails> {
                override fun onSuccess(updatedDetails: SignInDetails) {
                    // The switch event is recorded only when the updated details carry a card
                    // type; the label and result below are updated either way.
                    if (updatedDetails.membershipCardType != null) {
                        val map: MutableMap<String, String> = HashMap()
                        map["service_level"] = updatedDetails.membershipCardType.orEmpty()
                        map["membership_number"] = updatedDetails.membershipNo.orEmpty()
                        map["forgerock_ID"] = UserSession.getInstance().memberId
                        trackEventWithMap(
                            "your account",
                            "policy details",
                            "switch account",
                            map,
                            "your account : policy details : switch account",
                            "switch account"
                        )
                    }


                    // Tells the caller that something changed, and the label then switches to main
                    // cover without binding the card again.
                    setResult(RESULT_OK, intent)
                    binding.coverTextView.setText(R.string.main_cover)
                    binding.coverTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(
                            this@HubPoliciesActivity,
                            R.drawable.ic_your_cover_default_on
                        ), null, null
                    )

                    // SyreRia starts only after a successful update, never on error.
                    if (startSyreRia) {
                        this@HubPoliciesActivity.startSyreRia()
                    }
                }

                override fun onError(t: Throwable) {
                    trackError(
                        "your account",
                        "policy details",
                        "switch account",
                        "Api error",
                        t.message
                    )
                    // On error the label keeps set_main_cover, so the user can try again through
                    // onClickSetDefault.
                    ErrorMessages.showError(binding.coordinatorLayout, t)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })

    }

    /**
     * Every exit goes through here, including the up arrow and the restart in handleSyreRiaResult,
     * so the caller always gets RESULT_OK with the launching intent.
     */
    override fun finish() {
        setResult(RESULT_OK, intent)
        super.finish()
    }

    fun onClickFlipButton(view: View) {
        trackEvent(
            "your account",
            "policy details",
            "more details",
            "your account : policy details : more details",
            "more details"
        )
        binding.membershipCardView.flip()
    }

    /**
     * The card type comes from MembershipHelper.getMembershipDetails(), not from
     * membershipDetails. "SILVER" and "GOLD" each pick their own terms, and any other value, null
     * included, picks the standard terms.
     */
    fun onClickPolicyDocuments(view: View) {
        when (MembershipHelper.getMembershipDetails().membershipCardType) {
            "SILVER" -> {
                BrowserUtils.openUrl(
                    this,
                    getString(R.string.silver_membership_ts_and_cs)
                )
            }

            "GOLD" -> {
                BrowserUtils.openUrl(
                    this,
                    getString(R.string.gold_membership_ts_and_cs)
                )
            }

            else -> {
                BrowserUtils.openUrl(
                    this,
                    getString(R.string.standard_membership_ts_and_cs)
                )
            }
        }
        trackEvent(
            "your account",
            "policy details",
            "show documents",
            "your account : policy details : show documents",
            "show documents"
        )
    }

    /**
     * The view must be a TextView or the cast throws. The dialog is offered only while the label
     * reads set_main_cover, that is when bind found this cover not to be the main one and no
     * update has switched it yet.
     */
    fun onClickSetDefault(view: View) {
        val textView = view as TextView
        if (textView.text == this.getString(R.string.set_main_cover)) {
            trackEvent(
                "your account",
                "policy details",
                "set as default",
                "your account : policy details : set as default",
                "set as default"
            )
            val dialog = SwitchConfirmDialog.newInstance(
                membershipDetails)
            dialog.show(
                supportFragmentManager,
                SwitchConfirmDialog::class.java.simpleName
            )
        }
    }

    /**
     * Disposing the composite ends any link-opening work that UriPathResolver added to it.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        resultLauncher.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * MTA_REQUEST_CODE is sent to SyreRiaActivity; MTA_RESULT_CODE is the requestCode extra
     * expected back for the address-change message.
     */
    companion object {
        const val MTA_REQUEST_CODE = 1
        const val MTA_RESULT_CODE = 58
    }
}
