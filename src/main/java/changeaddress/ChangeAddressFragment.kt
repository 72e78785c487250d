/*
 * Shows an address-not-found error screen whose titles, texts, action label and analytics value
 * come from arguments set by newInstance. onCreateView inflates the binding and reads those
 * arguments with defaults, then onViewCreated fills the views and wires the buttons. The call
 * button opens a call prompt dialog, the search-again button pops the back stack, and the toolbar
 * home item tracks a back tap and navigates back. Each tap is tracked with the lowercased button
 * label.
 */
package changeaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.base.TrackedFragment
import app.databinding.FragmentMtaAddressNotFoundBinding
import app.dialogs.CallPromptDialog
import com.dormevio.android.dormevio.R
import java.util.Locale

class ChangeAddressFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {
    /**
     * These fields keep their empty defaults unless arguments are present when onCreateView runs.
     */
    private var screenName: String? = ""
    private var screenTitle: String? = ""
    private var headingTitle: String? = ""
    private var action: String? = ""
    private var headingText: String? = ""
    private var errorAnalytics: String? = ""

    /**
     * A null screenName becomes the text "null".
     */
    override fun getAnalyticsScreen(): String = screenName.toString()

    /**
     * Registering this fragment as the menu handler is a side effect of the query.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * The screen is tracked here with the same errorAnalytics value under both keys, before false
     * is returned.
     */
    override fun shouldTrackOnResume(): Boolean {
        val data = HashMap<String, String?>().apply {
            this["error_type"] = errorAnalytics
            this["error_detail"] = errorAnalytics
        }

        trackScreenWithParams(screenName.toString(), data)
        return false
    }

    lateinit var binding: FragmentMtaAddressNotFoundBinding

    companion object {
        /**
         * The bundle keys must match those read in onCreateView, or the defaults there are used
         * instead.
         */
        fun newInstance(
            screenName: String,
            screenTitle: String?,
            headingTitle: String?,
            headingText: String?,
            action: String,
            errorAnalytics: String?
        ): ChangeAddressFragment {
            val fragment = ChangeAddressFragment()
            val args = Bundle().apply {
                putString("screen_name", screenName)
                putString("action", action)
                putString("screen_title", screenTitle)
                putString("heading_title", headingTitle)
                putString("heading_text", headingText)
                putString("error_analytics", errorAnalytics)
            }

            fragment.arguments = args
            return fragment
        }
    }

    private fun bindViews() {
        binding.toolbar.title = screenTitle

        binding.errorMessageHeading.text = headingTitle
        binding.errorMessageDetails.text = headingText

        binding.callButton.setOnClickListener {
            onNotHereClicked(it)
        }

        binding.searchAgainButton.setOnClickListener {
            onNoAddressClicked(it)
        }
    }

    private fun onNotHereClicked(v: View) {
        // Locale.ROOT keeps the tracked label the same whatever the device locale is.
        val text = binding.callButton.text.toString().lowercase(Locale.ROOT)
        trackInteraction("change address", action, text, "change address : my address isn’t here : $text", text)

        CallPromptDialog.newInstance().show(parentFragmentManager, CallPromptDialog::class.java.simpleName)
    }

    private fun onNoAddressClicked(v: View) {
        val text = binding.searchAgainButton.text.toString().lowercase(Locale.ROOT)
        trackInteraction("change address", action, text, "change address : my address isn’t here : $text", text)
        
        val manager = activity?.supportFragmentManager

        // The literal uses a typographic apostrophe and matches the default action in
        // onCreateView. On a match, the back stack is popped back to and including the entry named
        // after MtaAddressSearchFragment. Otherwise the entry second from the top is popped
        // inclusively; with three entries the index is 3 - 2 = 1, so entries 1 and 2 are removed.
        // This branch needs at least two back stack entries.
        if (action == "my address isn’t here")
            manager?.popBackStack(MtaAddressSearchFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        else
            manager?.popBackStack(manager.getBackStackEntryAt(manager.backStackEntryCount - 2).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        binding = FragmentMtaAddressNotFoundBinding.inflate(inflater, container, false)

        (activity as? AppCompatActivity)?.let {
            // The title set here is replaced by screenTitle when bindViews runs in onViewCreated.
            setupToolbar(it, binding.toolbar, getString(R.string.your_current_address), 0)
        }

        arguments?.let {
            // Bundle.getString returns the default when the key is absent or holds null, so a null
            // title passed to newInstance falls back to the string resource.
            screenName = it.getString("screen_name", "change address error")
            screenTitle = it.getString("screen_title", activity?.resources?.getString(R.string.my_address_not_here))
            headingTitle = it.getString("heading_title", activity?.resources?.getString(R.string.check_the_postcode))
            action = it.getString("action", "my address isn’t here")
            headingText = it.getString("heading_text", activity?.resources?.getString(R.string.could_not_find_your_address))
            errorAnalytics = it.getString("error_analytics", "")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            trackInteraction("change address", action, "back", "change address : my address isn’t here : back", "back")

            (activity as? AppCompatActivity)?.let { navigateBack(it) }

            return true
        }
        return false
    }
}
