/*
 * Lets the user type a vehicle registration, checks it, looks it up through VehicleViewModel on a
 * background thread, and then shows a VehicleAddDialog variant or moves to VehicleConfirmFragment.
 * onViewCreated wires the input listeners. onNextClick validates and uppercases the text before
 * calling lookUpRegistration. That method hides the form with showLoadingState and restores it
 * with showContent once the RxJava call ends. handleFindResult and handleLookupError pick the
 * dialog variant from the outcome. The subscription is kept in disposables and cleared in
 * onDestroyView, so its callbacks stop running once the view and binding are torn down.
 */
package app.vehicle.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair

import app.base.TrackedFragment
import app.databinding.FragmentVehiclesFindVrnBinding
import app.membership.MembershipHelper
import app.vehicle.dialogs.VehicleAddDialog
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import network2.NetworkChecker
import validation3.InputValidator
import vehicle.viewmodel.VehicleViewModel

import java.io.IOException
import java.util.Locale

import retrofit2.HttpException

/**
 * onRegKey compares the raw keyCode against this value and does not check the event's action.
 */
private const val ENTER_KEY = 66

class AddVehicleFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Holds lookup subscriptions. onDestroyView clears it but never disposes it, so a recreated
     * view can still add new lookups.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreateView, so any method reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentVehiclesFindVrnBinding

    /**
     * Uses VISIBLE or GONE from MembershipHelper's pending-confirmation flag. showLoadingState
     * sets this layout to INVISIBLE, and showContent hands it back here rather than forcing it
     * visible.
     */
    private fun updateClearButton() {
        val membership = MembershipHelper
        if (membership.hasPendingConfirmation()) {
            binding.coveredConfirmLayout.visibility = View.VISIBLE
        } else {
            binding.coveredConfirmLayout.visibility = View.GONE
        }
    }

    /**
     * A result qualifies only if second has a non-null type and at least one of experianInfo or
     * vehicleInfo. For a qualifying result, first picks the path: true shows dialog variant 2,
     * false stores the result and opens the confirm screen. For example, type set, vehicleInfo set
     * and first false leads to VehicleConfirmFragment. Anything else falls through to variant 1.
     */
    private fun handleFindResult(result: Pair<Boolean, VehicleFindResult>, reg: String) {
        if (result.second?.type != null) {
            if (result.second?.experianInfo != null || result.second?.vehicleInfo != null) {
                if (result.first) {
                    VehicleAddDialog.newInstance(reg, 2).show(parentFragmentManager,
                            VehicleAddDialog::class.java.simpleName)
                } else {
                    // Uses the activity-scoped provider, unlike the fragment-scoped
                    // fragmentViewModel used for the lookup, so the stored result is held at
                    // activity level.
                    val viewModel: VehicleViewModel = getActivityViewModel(requireActivity())[VehicleViewModel::class.java]
                    viewModel.setVehicleResult(result.second!!)
                    // Replaces this fragment and records the step on the back stack, so
                    // navigateBack pops back here instead of finishing the activity.
                    parentFragmentManager.beginTransaction()
                            .replace(R.id.vehicle_fragment_container, VehicleConfirmFragment.newInstance(), VehicleConfirmFragment::class.java.simpleName)
                            .addToBackStack(VehicleConfirmFragment::class.java.simpleName)
                            .commit()
                }
                // Without this return the variant 1 dialog below would also be shown.
                return
            }
        }
        // Reached when second is null, its type is null, or it has neither info object.
        VehicleAddDialog.newInstance(reg, 1).show(parentFragmentManager,
                VehicleAddDialog::class.java.simpleName)
    }

    /**
     * The plate is trimmed of spaces and control characters (chars up to ' ') before the query,
     * but the untrimmed reg goes to the handlers. Work runs on the io scheduler and results arrive
     * on the main thread. Errors are handled only while the fragment is visible and attached.
     * Otherwise the form stays in its loading state.
     */
    @SuppressLint("CheckResult")
    fun lookUpRegistration(reg: String) {
        (::showLoadingState)()
        val viewModel: VehicleViewModel = fragmentViewModel[VehicleViewModel::class.java]
        disposables.add(viewModel.findVehicleByPlate(reg.trim { it <= ' ' })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleFindResult(it, reg)
                    (::showContent)()
                }, {
                    // The error path calls requireActivity and parentFragmentManager, which throw
                    // once the fragment is detached.
                    if (this@AddVehicleFragment.isVisible && activity != null) {
                        handleLookupError(it, reg)
                        (::showContent)()
                    }
                })
        )
    }

    /**
     * Only an HTTP 500 matches. Other 5xx codes fall to the later branches of handleLookupError.
     */
    fun isServerError(e: Throwable): Boolean {
        return e is HttpException && e.code() == 500
    }

    @SuppressLint("CheckResult")
    fun handleLookupError(onError: Throwable, reg: String) {
        // The branches are checked in order. HTTP 500 gives variant 1 with reg. Any
        // non-IOException while the network is available gives variant 5 with an empty reg.
        // Everything else gives variant 3. For example, an HTTP 404 on a working connection gives
        // 5, and a socket timeout, being an IOException, gives 3.
        when {
            isServerError(onError) -> {
                VehicleAddDialog.newInstance(reg, 1).show(parentFragmentManager,
                        VehicleAddDialog::class.java.simpleName)
            }
            (onError is IOException == false) && NetworkChecker.isNetworkAvailable(requireActivity()) -> {
                VehicleAddDialog.newInstance("", 5)
                        .show(parentFragmentManager,
                                VehicleAddDialog::class.java.simpleName)
            }
            else -> {
                VehicleAddDialog.newInstance("", 3).show(parentFragmentManager,
                        VehicleAddDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Works on the activity's supportFragmentManager, not parentFragmentManager. With no
     * back-stack entries it finishes the activity, otherwise it pops one entry synchronously. It
     * does nothing when activity is null.
     */
    fun navigateBack() {
        val isRootFragment =
                activity?.supportFragmentManager?.backStackEntryCount == 0
        when {
            isRootFragment -> activity?.finish()
            else -> activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * INVISIBLE keeps each view's layout space, so the screen does not reflow while progressView
     * spins.
     */
    fun showLoadingState() {
        binding.regEditText.visibility = View.INVISIBLE
        binding.progressView.visibility = View.VISIBLE
        binding.numberPlateText.visibility = View.INVISIBLE
        binding.findVehicleButton.visibility = View.INVISIBLE
        binding.enterRegNumberText.visibility = View.INVISIBLE
        binding.coveredConfirmLayout.visibility = View.INVISIBLE
    }

    fun showContent() {
        binding.findVehicleButton.visibility = View.VISIBLE
        binding.regEditText.visibility = View.VISIBLE
        binding.progressView.visibility = View.INVISIBLE
        binding.numberPlateText.visibility = View.VISIBLE
        binding.enterRegNumberText.visibility = View.VISIBLE
        updateClearButton()
    }

    /**
     * Uses the application context and does nothing when the fragment is not attached.
     */
    fun showError(errorMessage: String) {
        activity?.let {
            Toast.makeText(it.applicationContext, errorMessage, Toast.LENGTH_LONG)
                    .show()
        }
    }

    /**
     * Returns true only when a SIM is present and the dial was started, after tracking the call
     * interaction. Otherwise it shows the missing-SIM dialog and returns false. onCallClick
     * ignores the result.
     */
    fun callAssistance(): Boolean {
        var callSuccess = false
        if (PhoneCallUtils.isSimPresent(activity)) {
            val phoneNumber = getString(R.string.aa_member_renewal)
            PhoneCallUtils.dial(requireActivity(), phoneNumber)
            trackInteraction("vehicle", "add vehicle", "number plate - call", "vehicle add vehicle - number plate - call : number plate - call", "call")
            callSuccess = true
        } else {
            PhoneCallUtils.showMissingSimDialog(activity)
        }
        return callSuccess
    }

    override fun getAnalyticsScreen(): String = "vehicle - add vehicle - number plate screen"

    /**
     * Registers this fragment through setMenuHandler as a side effect of this query, before
     * reporting that it has a menu.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * The home item is always consumed, but it navigates back only when the host is
     * AddVehicleActivity.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    if (activity != null && activity is AddVehicleActivity) {
                        navigateBack()
                    }
                    true
                }

                else -> false
            }

    /**
     * On focus the end icon appears only if text is present. On focus loss it is always hidden.
     */
    fun updateClearIcon(isFocused: Boolean) {
        if (isFocused) {
            if (binding.regEditText.text?.toString()?.isNotEmpty() == true) {
                binding.regEditTextLayout.setEndIconVisible(true)
            }
        } else if (!isFocused) {
            binding.regEditTextLayout.setEndIconVisible(false)
        }
    }

    private fun onCallClick(view: View) {
        callAssistance()
    }

    /**
     * The order of steps is: hide the icon, drop focus, close the keyboard, trim, then validate
     * with the same 8 used by the input filter. Validation runs on the trimmed text, and the
     * lookup gets it uppercased with the UK locale, for example "ab12cde" becomes "AB12CDE".
     */
    private fun onNextClick(view: View) {
        binding.regEditTextLayout.setEndIconVisible(false)
        binding.regEditText.clearFocus()
        val imm = activity?.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.regEditText.windowToken, 0)
        val reg = binding.regEditText.text.toString().trim { it <= ' ' }

        val inputValidator = InputValidator.getInstance()
        if (inputValidator.isValid(8, reg)) {
            lookUpRegistration(reg.uppercase(Locale.UK))
            trackInteraction("vehicle", "add vehicle", "number plate - next", "vehicle add vehicle - number plate - next : number plate - next", "next")
        } else {
            val errorMessage = inputValidator.getErrorMessage(activity, 8, getString(R.string.vehicle_registration))
            showError(errorMessage)
        }
    }

    private fun onRegFocusChange(view: View, isFocused: Boolean) {
        updateClearIcon(isFocused)
    }

    /**
     * Returning true consumes the matching key so the EditText does not handle it as well. Other
     * keys pass through.
     */
    private fun onRegKey(view: View, keyCode: Int, event: KeyEvent): Boolean {

        // Hide the keyboard when the 'enter' key is pressed.
        if (keyCode == ENTER_KEY) {
            binding.regEditText.clearFocus()
            val imm = activity?.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.regEditText.windowToken, 0)
            return true
        }
        return false
    }

    /**
     * An ACTION_DOWN anywhere on the scroll layout drops focus and closes the keyboard. Returning
     * true for every event consumes the whole gesture.
     */
    private fun onRegTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            binding.regEditText.clearFocus()
            val imm = activity?.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.regEditText.windowToken, 0)
        }
        return true
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding =
                FragmentVehiclesFindVrnBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            // The toolbar is set up only when the host is an AppCompatActivity.
            setupToolbar(
                    it, binding.toolBar,
                    getString(R.string.add_vehicle),
                    0
            )
        }
        return binding.root
    }

    override fun onDestroyView() {
        if (!disposables.isDisposed) {
            disposables.clear()
        }
        super.onDestroyView()
    }

    /**
     * The icon is hidden on each resume. The watcher only ever shows it, and only for non-empty
     * text while resumed. Hiding on focus loss is left to updateClearIcon.
     */
    override fun onResume() {
        super.onResume()
        binding.regEditTextLayout.setEndIconVisible(false)
        binding.regEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty() && this@AddVehicleFragment.isResumed) {
                    binding.regEditTextLayout.setEndIconVisible(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // implementation is not required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // implementation is not required
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Limits input to alphanumeric characters with a maximum length of 8, matching the length
        // given to InputValidator in onNextClick.
        TextHelper.applyAlphanumericFilterWithMaxLength(binding.regEditText, 8)

        // Sets the initial state of the covered-confirm layout before any lookup.
        updateClearButton()
        binding.phoneText.setOnClickListener(::onCallClick)
        binding.findVehicleButton.setOnClickListener(::onNextClick)
        binding.regEditText.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onRegFocusChange(view, isFocused)
        }
        binding.regEditText.setOnKeyListener { view, keyCode, event ->
            onRegKey(view, keyCode, event)
        }
        // The listener sits on the container rather than the EditText, so touches outside the
        // field dismiss the keyboard.
        binding.constraintScrollLayout.setOnTouchListener { view, motionEvent ->
            onRegTouch(view, motionEvent)
        }
    }

    companion object {
        fun create(): AddVehicleFragment {
            return AddVehicleFragment()
        }
    }
}
