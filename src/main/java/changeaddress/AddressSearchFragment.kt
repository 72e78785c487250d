/*
 * Lets the user pick one address from the lookup result held in the activity-scoped
 * MtaAddressViewModel, then opens either a confirm screen or a "not found" screen. newInstance
 * stores the typed address line and postcode as arguments, and setupViews reads them back before
 * populateAddressList fills a RecyclerView dropdown from addressChangeResult. The address field
 * first shows a result count. Picking a row through onAddressSelected replaces that text and
 * records selectedAddress, which onConfirmClick later matches against line1 to find the
 * MtaAddresses to pass on. setSelectionHighlight switches the card between its neutral look and
 * the error state shown when confirming with nothing picked.
 */
package changeaddress

import com.dormevio.android.dormevio.utils.UiHelper
import app.addresses.AddressListAdapter
import app.addresses.AddressListAdapter.AddressSelectionListener
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.TrackedFragment
import app.base.TrackedFragment.MenuActionHandler
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddresses
import com.dormevio.android.dormevio.R
import app.databinding.MtaAddressSelectionBinding
import tracing.ClickTracer
import java.util.Locale
import hub.viewmodels.MtaAddressViewModel

class AddressSearchFragment : TrackedFragment(), AddressSelectionListener, MenuActionHandler {
    companion object Factory {
        /**
         * The keys "ADDRESS_LINE" and "SELECTED_POSTCODE" must match the ones read in setupViews;
         * if they differ, both values silently fall back to empty strings.
         */
        fun newInstance(addressLine: String, selectedPostCode: String): AddressSearchFragment {
            val fragment = AddressSearchFragment()
            val bundle = Bundle()
            bundle.putString("ADDRESS_LINE", addressLine)
            bundle.putString("SELECTED_POSTCODE", selectedPostCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView. Every click handler and setSelectionHighlight read it, so they must
     * only run once the view exists.
     */
    lateinit var binding: MtaAddressSelectionBinding
    private var addressLine = ""
    private var selectedPostcode = ""
    private val viewModel: MtaAddressViewModel by activityViewModels()
    private var adapter: AddressListAdapter? = null
    /**
     * Line1 of the last row picked. onConfirmClick looks this text up in the view model's list to
     * find the address object to confirm.
     */
    private var selectedAddress = ""

    /**
     * Registering this fragment as the menu handler here is what routes toolbar items to
     * onMenuItemSelected.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "change address - drop down"
    }

    /**
     * AddressListAdapter calls this when a row is tapped. Replacing the count text with the chosen
     * line is the signal onConfirmClick uses to tell that a choice was made; the dropdown also
     * closes and any error outline is cleared.
     */
    override fun onAddressSelected(selectedItem: String) {
        binding.includedLayout.mtaAddressTextView.text = selectedItem
        selectedAddress = selectedItem
        binding.recyclerView.visibility = View.GONE
        setSelectionHighlight(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MtaAddressSelectionBinding.inflate(inflater, container, false)

        (activity as? AppCompatActivity)?.let {
            setupToolbar(
                it,
                binding.toolbar,
                getString(R.string.select_an_address),
                0,
            )
        }

        // Enabling CHANGING on contentLayout's own transition animates its size over 250 ms, so
        // showing or hiding the dropdown grows and shrinks the layout smoothly.
        val layoutTransition: LayoutTransition = binding.contentLayout.layoutTransition
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        layoutTransition.setDuration(250)

        return binding.root
    }

    override fun onDestroyView() {
        // Clears the adapter's callback before the view goes away, so a selection that arrives
        // later cannot write into a binding that no longer belongs to a live view.
        adapter?.setAddressSelectionListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Only the toolbar home item is handled. Returning false for any other item leaves it to other
     * handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                trackInteraction("change address", "address list", "back", "change address : select address : back", "back")
                (activity as? AppCompatActivity)?.let { navigateBack(it) }
                return true
            }
            else -> return false
        }
    }

    private fun setupViews() {
        // Missing arguments become empty strings, so the header then shows blank text instead of
        // failing.
        addressLine = arguments?.getString("ADDRESS_LINE") ?: ""
        selectedPostcode = arguments?.getString("SELECTED_POSTCODE") ?: ""
        with(binding) {
            textView4.text = addressLine
            textView2.text = String.format(Locale.UK, getString(R.string.results_for_postcode), selectedPostcode)
            secondaryButton.setOnClickListener { onConfirmClick(binding, it) }
            includedLayout.mtaAddressTextView.setOnClickListener { onAddressFieldClick(binding, it) }
            imageView.setOnClickListener { onDropDownArrowClick(binding, it) }
            // Any press on the content behind the dropdown closes it; see onDropDownTouched for
            // why the touch still reaches child views.
            contentLayout.setOnTouchListener { v, event -> onDropDownTouched(binding, v, event) }
            primaryButton.setOnClickListener { onNotHereClick(it) }
        }
        populateAddressList(binding)
    }

    /**
     * Fills the list only when the view model currently holds an MtaAddressChangeResponse with a
     * non-null address list. Otherwise the field keeps its layout text and no adapter is set. A
     * new adapter is built on every call.
     */
    private fun populateAddressList(binding: MtaAddressSelectionBinding) {
        when (val addresses = viewModel.addressChangeResult.value) {
            is MtaAddressChangeResponse -> {
                addresses.data?.addresses?.let { addressline1 ->
                    val list = ArrayList(addressline1.map { it.line1 })
                    // With 3 addresses this formats addresses_found with "3"; with 1 or 0 it uses
                    // address_found. onConfirmClick rebuilds this same string to detect that
                    // nothing has been picked.
                    binding.includedLayout.mtaAddressTextView.text = String.format(
                        Locale.UK,
                        getString(if (list.size > 1) R.string.addresses_found else R.string.address_found),
                        "${list.size}",
                    )
                    // Creates a vertical layout manager only if the RecyclerView does not already
                    // have one.
                    if (binding.recyclerView.layoutManager == null) {
                        binding.recyclerView.layoutManager =
                            LinearLayoutManager(
                                binding.root.context,
                                LinearLayoutManager.VERTICAL,
                                false,
                            )
                    }
                    binding.recyclerView.setHasFixedSize(false)
                    adapter = AddressListAdapter(context, list).apply {
                        setAddressSelectionListener(this@AddressSearchFragment)
                    }
                    binding.recyclerView.adapter = adapter
                }
            }
        }
    }

    private fun onConfirmClick(
        binding: MtaAddressSelectionBinding,
        view: View,
    ) {
        // enter and exit are paired through finally, so exit runs even if the handler throws.
        ClickTracer.enter(view)
        try {
            when (val addresses = viewModel.addressChangeResult.value) {
                is MtaAddressChangeResponse -> {
                    val listOfAddresses = addresses.data?.addresses
                    // The field still showing the result count means no address has been picked yet
                    when (binding.includedLayout.mtaAddressTextView.text) {
                        // The string is rebuilt the same way populateAddressList builds it; for
                        // two addresses that is addresses_found with "2". If the field still
                        // equals it, nothing was picked and the error highlight is shown. Changing
                        // one format without the other would break this check.
                        String.format(
                            Locale.UK,
                            getString(if ((listOfAddresses?.size ?: 0) > 1) R.string.addresses_found else R.string.address_found),
                            "${listOfAddresses?.size}",
                        ) -> setSelectionHighlight(true)
                        else -> {
                            trackInteraction("change address", "address list", "select address", "change address : select address : use this address", "use this address")
                            setSelectionHighlight(false)
                            // If no entry's line1 equals selectedAddress, only the highlight is
                            // cleared and nothing opens. If several entries share a line1, find
                            // returns the first one.
                            listOfAddresses?.find { it.line1 == selectedAddress }?.let {
                                showConfirmScreen(it)
                            }
                        }
                    }
                }
            }
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onAddressFieldClick(
        binding: MtaAddressSelectionBinding,
        view: View,
    ) {
        ClickTracer.enter(view)
        try {
            showAddressList(binding)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onDropDownArrowClick(
        binding: MtaAddressSelectionBinding,
        view: View,
    ) {
        ClickTracer.enter(view)
        try {
            showAddressList(binding)
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Returns false so the touch is not consumed and views under the press still receive it.
     */
    private fun onDropDownTouched(
        binding: MtaAddressSelectionBinding,
        v: View,
        event: MotionEvent,
    ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            binding.recyclerView.visibility = View.GONE
        }
        return false
    }

    private fun onNotHereClick(view: View) {
        ClickTracer.enter(view)
        try {
            showNotFoundScreen()
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Clearing the highlight first removes any error message and red outline, then a 2 dp
     * primary-colour outline marks the open dropdown.
     */
    private fun showAddressList(binding: MtaAddressSelectionBinding) {
        trackInteraction("change address", "address list", "address list drop down", "change address : select address : address list drop down", "address list drop down")
        setSelectionHighlight(false)
        binding.recyclerView.visibility = View.VISIBLE
        binding.firstCard.strokeColor =
            ContextCompat.getColor(binding.root.context, R.color.colorPrimary)
        binding.firstCard.strokeWidth =
            UiHelper.dpToPx(binding.root.context, 2.0f)
    }

    /**
     * Replaces this screen with ChangeAddressFragment, passing the not-found texts and tracking
     * labels. It is added to the back stack under the class's simple name, so back returns here.
     */
    fun showNotFoundScreen() {
        trackInteraction("change address", "address list", "my address isn’t here", "change address : select address : my address isn’t here", "my address isn’t here")
        val addressErrorFragment = ChangeAddressFragment.newInstance(
            "change address error",
            getString(R.string.my_address_not_here),
            getString(R.string.check_the_postcode),
            getString(R.string.could_not_find_your_address),
            "my address isn’t here",
            "change address: we couldn't find an address matching the postcode you entered",
        )
        parentFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            addressErrorFragment,
            ChangeAddressFragment::class.java.simpleName,
        ).addToBackStack(
            ChangeAddressFragment::class.java.simpleName,
        )
            .commit()
    }

    /**
     * Passes the chosen MtaAddresses together with the address line from the arguments. It is
     * added to the back stack, so back returns to this list.
     */
    fun showConfirmScreen(addresses: MtaAddresses) {
        val fragment = MtaConfirmAddressFragment.newInstance(addresses, addressLine)
        parentFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            fragment,
            MtaConfirmAddressFragment::class.java.simpleName,
        ).addToBackStack(
            MtaConfirmAddressFragment::class.java.simpleName,
        )
            .commit()
    }

    /**
     * With true it logs a tracked error, shows secondTextView, draws a 3 dp rubine outline and
     * hides the list. With false it hides the message and sets a 0 dp white outline;
     * onAddressSelected, showAddressList and onConfirmClick use this path to reset the card.
     */
    fun setSelectionHighlight(selected: Boolean) {
        if (selected) {
            trackError("change address", "address list", "change address", "no address selected", "select an address")
            binding.secondTextView.visibility = View.VISIBLE
            binding.firstCard.strokeWidth =
                UiHelper.dpToPx(binding.root.context, 3.0f)
            binding.firstCard.strokeColor =
                ContextCompat.getColor(binding.root.context, R.color.technical_rubine)
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.secondTextView.visibility = View.GONE
            binding.firstCard.strokeWidth =
                UiHelper.dpToPx(binding.root.context, 0.0f)
            binding.firstCard.strokeColor =
                ContextCompat.getColor(binding.root.context, R.color.primary_white)
        }
    }
}
