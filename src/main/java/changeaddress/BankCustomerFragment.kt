/*
 * Shows a screen titled with the current-address string that has a single button and a back arrow.
 * On each resume it sends a view event that includes the membership flag. Tapping
 * viewAccountButton logs the button's lowercased text and finishes the whole activity. The toolbar
 * back arrow logs a "back" interaction and navigates back.
 */
package changeaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.base.TrackedFragment.MenuActionHandler
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import app.databinding.MtaChangeBankAddressBinding
import tracing.ClickTracer
import java.util.HashMap
import app.membership.MembershipHelper

class BankCustomerFragment : TrackedFragment(), MenuActionHandler {
    companion object Factory {
        fun newInstance(): BankCustomerFragment {
            return BankCustomerFragment()
        }

        /**
         * Lives in the companion, so it gets the fragment passed in explicitly. As called from
         * setupListeners, binding and fragment.binding are the same object, so both texts are
         * equal. finish() closes the hosting activity, not just this fragment, and does nothing if
         * the fragment has no activity.
         */
        private fun onContinueClick(
            binding: MtaChangeBankAddressBinding,
            fragment: BankCustomerFragment,
            view: View,
        ) {
            ClickTracer.enter(view)
            try {
                val buttonText = binding.viewAccountButton.text.toString().lowercase()
                val currentButtonText = fragment.binding.viewAccountButton.text.toString().lowercase()
                fragment.trackInteraction("change address", "bank customer", currentButtonText, "change address : bank customer : $buttonText", buttonText)
                fragment.activity?.finish()
            } finally {
                ClickTracer.exit()
            }
        }
    }

    lateinit var binding: MtaChangeBankAddressBinding
    /**
     * Lazy, so context is first read in onResume, when the fragment is attached.
     */
    private val trackingName by lazy { AnalyticsTracker.getAbTestSummary(context) }

    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * The view event this screen sends is built in onResume rather than from this name.
     */
    override fun getAnalyticsScreen(): String {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MtaChangeBankAddressBinding.inflate(inflater, container, false)

        (activity as? AppCompatActivity)?.let {
            setupToolbar(
                it,
                binding.toolbar,
                getString(R.string.your_current_address),
                0,
            )
        }

        return binding.root
    }

    /**
     * Runs on every resume, so coming back from another screen logs the view again. error_detail
     * records the flag, for example "customergroup - true".
     */
    override fun onResume() {
        super.onResume()

        val values = HashMap<String, String>()
        values["error_type"] = "push to bank call screen"
        values["error_detail"] = "customergroup - ${MembershipHelper.isFlagSet()}"
        AnalyticsTracker.trackView(
            "change address - bank",
            values,
            analyticsEnabled,
            trackingName,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        with(binding) {
            // The handler gets the binding and this fragment because it is declared in the
            // companion and has no instance of its own.
            viewAccountButton.setOnClickListener { onContinueClick(binding, this@BankCustomerFragment, it) }
        }
    }

    /**
     * Only the toolbar home item is handled; returning false passes every other item on.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                trackInteraction("change address", "bank customer", "back", "change address : bank customer : back", "back")
                (activity as? AppCompatActivity)?.let { navigateBack(it) }
                return true
            }
            else -> return false
        }
    }
}
