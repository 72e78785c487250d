/*
 * Shows the address the user picked, asks them to confirm it, and submits the change through a
 * view model shared across the activity. The address arrives as JSON in the arguments and is
 * parsed in onViewCreated into newSelectedAddress, which both the display and the request builder
 * read. Confirming disables the button, resets and observes the view model's update result, then
 * calls updateMtaAddress. onChanged sends a response to the success screen or an error screen, and
 * for every non-null result it restores the button and progress bar. Search again and the toolbar
 * home item each log an event and go back.
 */
package changeaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.TrackedFragment
import app.databinding.ConfirmAddressBinding
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddresses
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaNewAddress
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaPersonalDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressResponse
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.R
import org.json.JSONObject
import hub.viewmodels.MtaAddressViewModel
import java.util.Locale
import app.membership.MembershipHelper
import retrofit2.HttpException

class MtaConfirmAddressFragment : TrackedFragment(), Observer<Any?>, TrackedFragment.MenuActionHandler
{
    lateinit var binding: ConfirmAddressBinding
    // Set by populateAddress before any click listener can read it; reading it earlier throws
    // because it is lateinit.
    lateinit var newSelectedAddress: MtaAddresses

    override fun getAnalyticsScreen() = "change address confirmation"

    // Scoped to the activity, so updateResult is the same instance for every fragment of that
    // activity.
    val viewModel: MtaAddressViewModel by activityViewModels()

    override fun hasMenu(): Boolean
    {
        setMenuHandler(this)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View
    {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ConfirmAddressBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            setupToolbar(it, binding.toolbar, getString(R.string.confirm_new_address), 0)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        populateAddress()
    }

    private fun populateAddress()
    {
        val gson = Gson()
        // With no argument, the "{}" fallback yields an address whose fields are all null, so
        // every displayed part below becomes empty.
        val json = arguments?.getString("NEW_ADDRESS") ?: "{}"
        newSelectedAddress = gson.fromJson(json, MtaAddresses::class.java)

        with(binding) {
            // Each non-empty part except the postcode gets ",\n" appended. For line1 "1 High St",
            // town "Bath" and postCode "BA1 1AA", with the rest empty, the slots are "1 High
            // St,\n", "", "Bath,\n", "" and "BA1 1AA". If the activity is gone, the text is set to
            // null.
            newAddressLine.text = activity?.resources?.getString(R.string.display_formatted_address_text)?.format(Locale.UK,
                if (newSelectedAddress.line1.isNullOrEmpty()) "" else newSelectedAddress.line1 + ",\n",
                if (newSelectedAddress.line2.isNullOrEmpty()) "" else newSelectedAddress.line2 + ",\n",
                if (newSelectedAddress.town.isNullOrEmpty()) "" else newSelectedAddress.town + ",\n",
                if (newSelectedAddress.county.isNullOrEmpty()) "" else newSelectedAddress.county + ",\n",
                if (newSelectedAddress.postCode.isNullOrEmpty()) "" else newSelectedAddress.postCode
            )

            searchAgainButton.setOnClickListener {
                trackInteraction("change address",
                    "change address confirmation",
                    "search again",
                    "change address : change address confirmation : search again",
                    "search again"
                )
                navigateBack()
            }
            confirmChangesButton.setOnClickListener {
                val  label = confirmChangesButton.text.toString().lowercase()
                trackInteraction("change address",
                    "change address confirmation",
                    label,
                    "change address : change address confirmation : $label",
                    label
                )
                submitAddressChange()
            }
        }
    }

    private fun submitAddressChange()
    {
        // Stays disabled until onChanged re-enables it, which stops a second submission while one
        // is pending.
        binding.confirmChangesButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        with(viewModel) {
            // Clearing the value first means the observer added next receives null, which
            // onChanged ignores, instead of a result left over from an earlier submission.
            updateResult.setValue(null)
            updateResult.observe(viewLifecycleOwner, this@MtaConfirmAddressFragment)

            val updateAddress = UpdateMtaAddressRequest()

            MtaPersonalDetails().let {
                it.membershipNumber = MembershipHelper.getMembershipDetails().membershipNo
                updateAddress.mtaPersonalDetails = it
            }

            MtaNewAddress().let {
                fillNewAddressFields(it)
                it.town = newSelectedAddress.town
                // A missing second line is sent as an empty string, while town and postcode are
                // copied as they are.
                it.streetName = newSelectedAddress.line2 ?: ""
                it.postcode = newSelectedAddress.postCode
                updateAddress.mtaNewAddress = it
            }

            updateMtaAddress(updateAddress)
        }
    }

    // Splits line1 at commas. "12, Oak House" gives house "12" and building "Oak House"; only the
    // building is trimmed, and any parts after a second comma are dropped. A line1 with no comma
    // becomes the house with an empty building, and a null line1 becomes a single space.
    fun fillNewAddressFields(mtaAddresses : MtaNewAddress)
    {
        if (newSelectedAddress.line1 == null || !newSelectedAddress.line1!!.contains(",")) {
            mtaAddresses.houseNumberOrName = newSelectedAddress.line1 ?: " "
            mtaAddresses.buildingName = ""
        } else {
            val addressArray = newSelectedAddress.line1?.split(",")
            mtaAddresses.houseNumberOrName = addressArray?.get(0)
            mtaAddresses.buildingName = addressArray?.get(1).toString().trim()
        }
    }

    // Logs the error and replaces this screen with a ChangeAddressFragment set up for a failed
    // update. The transaction is added to the back stack, so pressing back returns here.
    fun showError(message: String?)
    {
        trackError("change address",
            "change address confirmation",
            "change address",
            "change address confirmation",
            message
        )

        ChangeAddressFragment.newInstance(
            "change address : something\u2019s gone wrong",
            activity?.resources?.getString(R.string.confirm_new_address),
            activity?.resources?.getString(R.string.something_gone_wrong),
            activity?.resources?.getString(R.string.confirm_address_error_text),
            "address can\u2019t be updated",
            "change address : can\u2019t update address"
        ).also {
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, ChangeAddressFragment::class.java.simpleName)
                .addToBackStack(ChangeAddressFragment::class.java.simpleName)
                .commit()
        }
    }

    fun showSuccess()
    {
        // Not added to the back stack, so pressing back on the success screen does not return to
        // this confirmation.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, AddressSuccessFragment.create(), AddressSuccessFragment::class.java.simpleName)
            .commit()
    }

    override fun onDestroy()
    {
        // The observer is tied to the view lifecycle in submitAddressChange; this also removes it
        // explicitly when the fragment is destroyed.
        viewModel.updateResult.removeObserver(this)
        super.onDestroy()
    }

    override fun onChanged(t: Any?)
    {
        // Null is the reset value set before each submission, and returning here skips the finally
        // block, so the button and progress bar stay as they are.
        if (t == null)
            return

        try {
            if (t is UpdateMtaAddressResponse) {
                // The code is compared as text, so only the exact string "200" counts as success.
                if (t.code == "200") {
                    showSuccess()
                } else {
                    trackError("change address",
                        "change address confirmation",
                        "change address",
                        t.status,
                        t.message
                    )
                    showError(t.message)
                }
            } else if (t is HttpException) {
                // With no error body nothing is shown; only the finally block runs, which restores
                // the button.
                t.response()?.errorBody()?.let {
                    val jo = JSONObject(it.string())
                    trackError("change address",
                        "change address confirmation",
                        "change address",
                        (if (jo.has("status")) jo.getInt("status") else t.code()).toString(),
                        jo.getString("message")
                    )
                    // getString throws when the body has no "message" field, and the catch below
                    // then shows the generic error instead.
                    showError(jo.getString("message"))
                }
            } else {
                showError(getString(R.string.something_gone_wrong))
            }
        } catch (e: Exception) {
            AppLog.logWarning("MtaConfirmAddressFragment.onChanged", e.message, e)
            showError(getString(R.string.something_gone_wrong))
        } finally {
            // Runs for every non-null result, including after this fragment has been replaced by
            // the success or error screen.
            binding.run {
                progressBar.visibility = View.GONE
                confirmChangesButton.isEnabled = true
            }
        }
    }

    private fun navigateBack()
    {
        // when the address search screen is on the back stack, pop back to the search entry,
        // otherwise just leave this screen
        if (null != parentFragmentManager.findFragmentByTag(AddressSearchFragment::class.java.simpleName))
            // Uses the activity's manager and pops up to and including the entry named after
            // MtaAddressSearchFragment.
            activity?.supportFragmentManager?.popBackStack(MtaAddressSearchFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        else
            parentFragmentManager.popBackStack()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean
    {
        // Any other menu item returns false so that it can be handled elsewhere.
        if (item.itemId == android.R.id.home)
        {
            trackInteraction("change address",
                "change address confirmation",
                "back",
                "change address : change address confirmation : back",
                "back"
            )
            (activity as? AppCompatActivity)?.run { navigateBack(this) }
            return true
        }

        return false
    }

    companion object Factory
    {
        // The address is stored as JSON so that populateAddress can rebuild it with Gson.
        fun newInstance(newSelectedAddress: MtaAddresses, addressLine : String) =
            MtaConfirmAddressFragment().apply {  // <-- returned object
                val args = Bundle()
                args.putString("NEW_ADDRESS", Gson().toJson(newSelectedAddress))
                args.putString("ADDRESS_LINE", addressLine)
                arguments = args
            }
    }
}
