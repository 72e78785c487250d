/*
 * Inflates the success layout and, when the host is an AppCompatActivity, titles its toolbar with
 * the current-address string. On the view-account button it records an interaction named from the
 * button's text, then finishes the host activity to leave the flow.
 */
package changeaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.ChangeAddressSuccessBinding
import com.dormevio.android.dormevio.R

/**
 * The last step of a change of address: the new address is confirmed, and the button goes back
 * to the account.
 */
class AddressSuccessFragment : TrackedFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChangeAddressSuccessBinding

    override fun getAnalyticsScreen(): String = "change address success"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ChangeAddressSuccessBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            setupToolbar(it, binding.toolBar, getString(R.string.your_current_address), 0)
        }
        binding.buttonViewAccount.setOnClickListener {
            // Read at click time, so the tracked label is whatever text the button shows,
            // localized or not.
            val text = binding.buttonViewAccount.text.toString()
            trackInteraction("change address", "change address success", text, "change address : success : $text", text)
            activity?.finish()
        }
        return binding.root
    }

    companion object {
        fun create(): AddressSuccessFragment = AddressSuccessFragment()
    }
}
