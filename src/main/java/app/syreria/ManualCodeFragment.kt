/*
 * Lets the user type an activation code, submits it through ActivationViewModel, and routes to a
 * result screen based on the state the view model reports. The continue button is enabled only for
 * input of exactly fifteen characters. submitCode checks connectivity and any stored activation
 * block before it calls activate. onStateChanged handles each CodeResult by toggling the progress
 * bar. When a wait time or result arrives, it replaces this fragment and overwrites the LiveData
 * value.
 */
package app.syreria

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.activation.ActivationViewModel
import app.activation.ActivationViewModel.CodeResult
import app.base.TrackedFragment
import app.databinding.SmartManualQrBinding
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.DateUtils
import network2.NetworkChecker

class ManualCodeFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    lateinit var binding: SmartManualQrBinding

    companion object {
        fun newInstance(): ManualCodeFragment {
            val fragment = ManualCodeFragment()
            return fragment
        }
    }


    /**
     * Besides answering true, this registers the fragment through setMenuHandler so that
     * onMenuItemSelected below handles menu items.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SmartManualQrBinding.inflate(inflater, container, false)
        if (activity is SyreRiaActivity) {
            val parentActivity = activity as SyreRiaActivity
            parentActivity.setupMaterialToolbar(binding.toolBar)
            parentActivity.supportActionBar?.let {
                it.title = ""
                // Unlike FindCodeFragment, this screen enables the up arrow. Its home id is turned
                // into a back-stack pop by onMenuItemSelected.
                it.setDisplayHomeAsUpEnabled(true)
                it.show()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts disabled because the text watcher only updates the button after the first edit.
        binding.continueButton.isEnabled = false
        binding.continueButton.setOnClickListener { onSubmitClick(it) }

        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Example: 14 characters leave the button disabled, 15 enable it, and a
                    // sixteenth character disables it again.
                    binding.continueButton.isEnabled = it.isNotEmpty() && it.length == 15
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The loading flag is cleared and the result observer attached each time the view is
        // created. LiveData then delivers its current value to the new observer right away.
        getFragmentViewModel().get(ActivationViewModel::class.java).loading = false
        getFragmentViewModel().get(ActivationViewModel::class.java).result.observe(
            viewLifecycleOwner,
            { state: CodeResult -> onStateChanged(state) }
        )
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                // The isAdded check skips the fragment manager once the fragment is detached, but
                // home is still reported as handled.
                if (isAdded) {
                    parentFragmentManager.popBackStack()
                }
                return true
            }
        }
        return false
    }

    override fun getAnalyticsScreen(): String {
        return "syreria - manualcode screen"
    }

    private fun onSubmitClick(view: View) {
        submitCode()
    }

    fun submitCode() {

        // With no network, the user goes to the offline result screen and the method returns
        // before tracking or showing progress. This branch runs only while the fragment is
        // attached.
        if (!NetworkChecker.isNetworkAvailable(requireContext()) && isAdded) {
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstance("offline")
                )
                .addToBackStack(ManualCodeFragment::class.java.simpleName)
                .commit()
            return
        }


        trackInteraction(
            "sb - enter details",
            "enter details - manually",
            "continue",
            "syreria - manualcode : continue",
            "continue"
        )
        // The progress bar is shown before the block check, so it is already visible if the locked
        // screen replaces this one.
        binding.progressBar.visibility = View.VISIBLE


        // A non-blank stored block message stops the submission and is shown on the locked screen.
        // The double-bang throws if the preference returns null.
        val smartActivationBlockError = AADefaultPreferences.getSmartActivationBlock(activity)!!
        if (smartActivationBlockError.isNotBlank()) {
            if (isAdded) {
                parentFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        SyreRiaResultFragment.newInstanceWithTime(
                            "locked",
                            smartActivationBlockError
                        )
                    )
                    .addToBackStack(ManualCodeFragment::class.java.simpleName)
                    .commit()
            }
            return
        } else {
            // The code is sent exactly as typed. The outcome arrives through the result LiveData
            // observed in onViewCreated.
            getFragmentViewModel().get(ActivationViewModel::class.java)
                .activate(binding.codeInput.text.toString())
        }

    }


    private fun onStateChanged(result: CodeResult) {

        // A null progress value leaves the progress bar unchanged.
        result.progress?.let {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // A wait time takes precedence over a result. The let block always yields Unit, so the run
        // branch below executes only when waitTime is null.
        result.waitTime?.let {
            if (isAdded) {
                parentFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        SyreRiaResultFragment.newInstanceWithTime(
                            "locked",
                            DateUtils.remainingTimeText(it)
                        )
                    )
                    .addToBackStack(ManualCodeFragment::class.java.simpleName)
                    .commit()
                // Overwrites the stored value after navigating, so an observer attached later
                // receives this CodeResult(null, null) instead of the value just handled.
                getFragmentViewModel()
                    .get(ActivationViewModel::class.java).result.value =
                    CodeResult(
                        null, null
                    )
            }

        } ?: run {
            result.result?.let {
                if (isAdded) {
                    // The result value is passed to SyreRiaResultFragment.newInstance as its
                    // state, in the same way the offline paths pass "offline".
                    parentFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.fragmentContainer,
                            SyreRiaResultFragment.newInstance(it)
                        )
                        .addToBackStack(ManualCodeFragment::class.java.simpleName)
                        .commit()
                    getFragmentViewModel()
                        .get(ActivationViewModel::class.java).result.value =
                        CodeResult(
                            null, null
                        )
                }

            }
        }

    }
}
