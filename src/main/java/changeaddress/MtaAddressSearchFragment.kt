/*
 * Lets the user enter a postcode and optional search text, checks the postcode, asks the
 * activity-scoped view model to look up addresses, and then opens the next screen based on the
 * reply. A search starts from the button wired in setupViews and runs through performSearch.
 * performSearch shows the progress bar, resets the shared LiveData, registers this fragment as its
 * observer and then starts the lookup. onChanged sorts each non-null value into a response or an
 * error; handleAddressChange opens a confirmation screen for a single address or a selection
 * screen for several. The address line from the arguments is passed on to whichever screen opens
 * next.
 */
package changeaddress

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.TrackedFragment
import app.databinding.MtaAddressSearchBinding
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddresses
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import hub.viewmodels.MtaAddressViewModel
import java.util.Locale
import retrofit2.HttpException
import org.json.JSONObject

/**
 * The fragment is itself the Observer of the view model's addressChangeResult, whose values can be
 * either an MtaAddressChangeResponse or an exception, hence the Any? type.
 */
class MtaAddressSearchFragment : TrackedFragment(), Observer<Any?>, TrackedFragment.MenuActionHandler {

    companion object {
        /**
         * The address line is stored under "ADDRESS_LINE", the same key setupViews reads back.
         */
        fun newInstance(addressLine: String): MtaAddressSearchFragment {
            val fragment = MtaAddressSearchFragment()
            fragment.arguments = Bundle().apply {
                putString("ADDRESS_LINE", addressLine)
            }
            return fragment
        }
    }

    lateinit var binding: MtaAddressSearchBinding
    lateinit var addressLine: String
    /**
     * Scoped to the activity, so the lookup result lives in LiveData shared with the other
     * fragments of that activity.
     */
    val viewModel: MtaAddressViewModel by activityViewModels()

    /**
     * Registering the menu handler here means onMenuItemSelected only receives toolbar items once
     * the base class has asked whether this fragment has a menu.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String = "address search"

    /**
     * Null is skipped because performSearch sets the LiveData to null before observing. For every
     * non-null value the finally block hides the progress bar, even when handling throws.
     */
    override fun onChanged(result: Any?) {
        if (result != null) {
            try {
                when (result) {
                    is MtaAddressChangeResponse -> {
                        handleAddressChange(result)
                    }
                    is HttpException -> {
                        // If the error body is missing, nothing is tracked but the not-found
                        // message still shows. If the body is not valid JSON or lacks "message", a
                        // JSONException jumps to the catch, which shows the message once.
                        result.response()?.errorBody()?.string()?.let {
                            val json = JSONObject(it)

                            // Prefers the body's own status, falling back to the HTTP code: a 404
                            // whose body has no "status" is tracked as "404".
                            val status = if (json.has("status")) {
                                json.getInt("status")
                            } else result.code()

                            trackError(
                                "change address",
                                "address",
                                "change address",
                                status.toString(),
                                json.getString("message")
                            )
                        }
                        showAddressNotFound()
                    }
                    else -> {
                        showAddressNotFound()
                    }
                }
            } catch (exception: Exception) {
                // Also catches failures from handleAddressChange, such as a null or empty address
                // list, so every failure ends on the not-found message.
                AppLog.logDebug("MtaAddressSearchFragment.onChanged", exception.message)
                showAddressNotFound()
            } finally {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MtaAddressSearchBinding.inflate(inflater, container, false)

        (activity as? AppCompatActivity)?.let {
            setupToolbar(
                it,
                binding.toolbar,
                getString(R.string.enter_new_address),
                0
            )
        }

        return binding.root
    }

    override fun onDestroy() {
        // The observation made in performSearch is tied to viewLifecycleOwner; this also detaches
        // it when the fragment itself is destroyed.
        viewModel.addressChangeResult.removeObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Both fields are emptied on every resume, including a return from the back stack after a
        // search.
        binding.postcodeText.setText("")
        binding.searchInput.setText("")
        binding.postcodeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Typing clears the error. The empty text set by the two lines above does not
                // clear it, nor does the reset in showAddressNotFound.
                if (editable.toString().isNotEmpty() && isResumed) {
                    binding.addressInputLayout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        arguments?.getString("ADDRESS_LINE").also {
            // A missing argument becomes an empty string, so addressLine is always set before any
            // navigation reads it.
            addressLine = it ?: ""
            binding.resultText.text = addressLine
        }

        TextHelper.applyAlphanumericFilter(binding.postcodeText)
        binding.searchButton.setOnClickListener {
            performSearch()
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            trackInteraction(
                "change address",
                "address",
                "back",
                "change address : search for address : back",
                "back"
            )
            (activity as? AppCompatActivity)?.let { navigateBack(it) }
            return true
        }

        return false
    }

    private fun performSearch() {
        UiHelper.hideKeyboard(activity)
        binding.postcodeText.clearFocus()

        // The button label becomes the analytics action name, e.g. "Search" → "search".
        val actionName = binding.searchButton.text.toString().lowercase(Locale.ROOT)
        // Spaces are removed before the length check, e.g. " sw1a 1aa " → "SW1A1AA" (7
        // characters).
        val postcode = binding.postcodeText.text.toString()
            .replace(" ", "")
            .trim()
            .uppercase(Locale.UK)

        // Codes shorter than five characters after removing spaces are rejected, e.g. "M1 1A" →
        // "M11A" (4) gets the invalid-postcode message.
        if (postcode.isEmpty() || postcode.length < 5) {
            binding.addressInputLayout.isErrorEnabled = true
            if (postcode.isEmpty()) {
                binding.addressInputLayout.error = getString(R.string.enter_your_postcode)
                trackError(
                    "change address",
                    "address",
                    actionName,
                    "change of address : postcode not filled in",
                    "change of address : postcode not filled in"
                )
            } else {
                binding.addressInputLayout.error = getString(R.string.registration_invalid_postcode)
                trackError(
                    "change address",
                    "address",
                    actionName,
                    "change of address : postcode invalid",
                    "change of address : postcode invalid"
                )
            }
        } else if (postcode.matches("^((IM)|(JE)|(GY)).*".toRegex())) {
            // Isle of Man and Channel Islands postcodes are rejected
            binding.addressInputLayout.error =
                getString(R.string.registration_invalid_postcode_from_iom_or_ci)
            // The prefix test runs on the uppercased code, so "je2 3ab" becomes "JE23AB" and is
            // matched.
            trackError(
                "change address",
                "address",
                actionName,
                "change of address : postcode invalid",
                "change of address : postcode invalid"
            )
        } else {
            trackInteraction(
                "change address",
                "address",
                actionName,
                "change address : search for address : $actionName",
                actionName
            )
            // Hidden again in onChanged's finally block once a non-null result arrives.
            binding.progressBar.visibility = View.VISIBLE

            // Clearing the value first stops a result left from an earlier search from reaching
            // the new observer as if it were the answer; setValue must run on the main thread.
            viewModel.addressChangeResult.setValue(null)
            // Repeat searches register the same observer with the same owner again, which LiveData
            // accepts without adding a second registration.
            viewModel.addressChangeResult.observe(viewLifecycleOwner, this)
            // The search text may be empty; only the postcode has been validated.
            viewModel.lookupAddress(binding.searchInput.text.toString().trim(), postcode)
        }
    }

    private fun handleAddressChange(result: MtaAddressChangeResponse) {
        // Only code 200 counts as success; any other code is tracked with the response's own
        // status and message.
        when (result.code) {
            200 -> {
                // More than one address opens the selection screen and exactly one opens the
                // confirmation. A null list fails the !! and an empty list fails get(0); onChanged
                // catches both.
                if (result.data?.addresses!!.size > 1) {
                    showPostcodeSelection()
                } else {
                    result.data?.addresses?.get(0)?.let {
                        showAddressConfirmation(it)
                    }
                }
            }
            else -> {
                trackError(
                    "change address",
                    "address",
                    "change address",
                    result.status,
                    result.message
                )

                showAddressNotFound()
            }
        }
    }

    private fun showAddressConfirmation(mtaAddress: MtaAddresses) {
        val newFragment = MtaConfirmAddressFragment.newInstance(
            newSelectedAddress = mtaAddress,
            addressLine = addressLine
        )

        // Added to the back stack, so Back returns here, where onResume clears the inputs.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                newFragment,
                MtaConfirmAddressFragment::class.java.simpleName
            )
            .addToBackStack(MtaConfirmAddressFragment::class.java.simpleName)
            .commit()
    }

    private fun showPostcodeSelection() {
        // The postcode is passed as typed, only trimmed, e.g. "sw1a 1aa", not the normalised
        // "SW1A1AA".
        val newFragment = AddressSearchFragment.newInstance(
            addressLine = addressLine,
            selectedPostCode = binding.postcodeText.text.toString().trim()
        )

        // The back-stack entry is named after this search fragment, while the confirmation
        // transaction uses its target's name.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                newFragment,
                AddressSearchFragment::class.java.simpleName
            )
            .addToBackStack(MtaAddressSearchFragment::class.java.simpleName)
            .commit()
    }

    private fun showAddressNotFound() {
        // Clearing the field calls the TextWatcher with empty text, so the error set on the next
        // line stays visible.
        binding.postcodeText.setText("")
        binding.addressInputLayout.error = getString(R.string.search_address_error_msg)

        val actionName = binding.searchButton.text.toString().lowercase(Locale.ROOT)
        // Tracked under the button-derived action name, while the HTTP error in onChanged uses
        // "change address".
        trackError(
            "change address",
            "address",
            actionName,
            "change of address : we can\u2019t find your address",
            getString(R.string.search_address_error_msg)
        )
    }
}
