/*
 * Shows the screen telling the user they must phone to change their address. It carries an error
 * type and an error detail, which the factory puts into the argument bundle. onViewCreated reads
 * them into fields, and onResume, which runs after it, sends them with each screen-view event.
 * Clicking the call button logs an interaction and opens a call prompt dialog. The toolbar home
 * item logs a back event and navigates back.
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
import app.databinding.CallUsToChangeAddressBinding
import app.dialogs.CallPromptDialog
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import java.util.HashMap

class MtaCallUsFragment : TrackedFragment(), TrackedFragment.MenuActionHandler
{
    // Empty until onViewCreated reads the arguments, and it stays empty when the key is absent or
    // there are no arguments.
    private var errorType : String = ""
    private var errorDetail : String = ""
    // Evaluated once, on first use after the fragment is attached, not on each resume.
    private val abTestSummary by lazy { AnalyticsTracker.getAbTestSummary(context) }

    private inline val BUTTONS_LABEL: String
        get() = "change address : you will need to call us"

    // Read at click time, so it follows whatever text the button shows at that moment, lowercased.
    private inline val BUTTON_LABEL: String     // the text showing on the button
        get() = binding.callUsButton.text.toString().lowercase()

    // For a button showing "Call Us" this yields "change address : you will need to call us : call
    // us".
    private inline val BUTTON_EVENT: String     // the definitive analytics string
        get() = "$BUTTONS_LABEL : $BUTTON_LABEL"

    lateinit var binding: CallUsToChangeAddressBinding

    override fun getAnalyticsScreen() = ""

    override fun hasMenu(): Boolean
    {
        // Registers this fragment as the menu handler so that home presses reach
        // onMenuItemSelected.
        setMenuHandler(this)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) : View
    {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CallUsToChangeAddressBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            // The toolbar is set up only when the host is an AppCompatActivity; otherwise it is
            // left as inflated.
            setupToolbar(it, binding.toolBar, getString(R.string.your_current_address), 0)
        }

        return binding.root
    }

    override fun onResume()
    {
        super.onResume()
        val errorMap : MutableMap<String, String> = HashMap()
        errorMap["error_type"] = errorType
        errorMap["error_detail"] = errorDetail
        // Sent on every resume, so returning to this screen logs another view with the same error
        // values.
        AnalyticsTracker.trackView("You\u2019ll need to call us", errorMap, analyticsEnabled, abTestSummary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            errorType = it.getString("MTA_ERROR", "")
            errorDetail = it.getString("MTA_ERROR_DETAIL", "")
        }

        setupListeners()
    }

    private fun setupListeners()
    {
        binding.callUsButton.let {
            it.setOnClickListener { _ ->
                trackInteraction("change address",
                    "you will need to call us",
                    BUTTON_LABEL,
                    BUTTON_EVENT,
                    BUTTON_LABEL
                )

                // Skipped if the fragment has no activity when the click arrives, so no dialog is
                // shown.
                activity?.run {
                    val fm: FragmentManager = supportFragmentManager
                    CallPromptDialog.newInstance().show(fm, CallPromptDialog::javaClass.toString())
                }
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean
    {
        // Any other menu item returns false so that it can be handled elsewhere.
        if (item.itemId == android.R.id.home)
        {
            trackInteraction("change address",
                "you will need to call us",
                "back",
                "$BUTTONS_LABEL : back",
                "back"
            )

            (activity as? AppCompatActivity)?.run { navigateBack(this) }
            return true
        }

        return false
    }

    companion object Factory
    {
        // Both strings are stored under the same keys that onViewCreated reads back.
        fun newInstance(mtaError : String, mtaErrorDetails : String) =
            MtaCallUsFragment().apply {  // <-- returned object
                val args = Bundle()
                args.putString("MTA_ERROR", mtaError)
                args.putString("MTA_ERROR_DETAIL", mtaErrorDetails)
                arguments = args
            }
    }
}
