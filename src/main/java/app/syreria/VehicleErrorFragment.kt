/*
 * Shows the result that the vehicle lookup failed, reusing a generic result layout with a title, a
 * body and up to three actions. Try again pops the back stack. This reverses the transaction that
 * showed this screen, so the confirmation screen is recreated and repeats its lookup. Skip
 * activation leaves the back stack as it is and opens a reminder dialog. Both actions record an
 * interaction first.
 */
package app.syreria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.SmartResultBinding
import app.dialog.SetReminderDialog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity

class VehicleErrorFragment : TrackedFragment() {
    private lateinit var binding: SmartResultBinding

    override fun getAnalyticsScreen(): String {
        return "syreria - vehicle error screen"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SmartResultBinding.inflate(inflater, container, false)
        (activity as? SyreRiaActivity)?.apply {
            setSupportActionBar(binding.toolBar)
            supportActionBar?.apply {
                title = ""
                // Up is disabled, so the user leaves this screen through the two actions or system
                // Back.
                setDisplayHomeAsUpEnabled(false)
                show()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Configures the shared layout for this case: the close button and third action are
        // hidden, and the two remaining actions are given text and handlers.
        binding.closeButton.visibility = View.GONE
        binding.title.text = getString(R.string.oops)
        binding.body.text = getString(R.string.smart_vehicle_error_message)
        binding.cta1.text = getString(R.string.try_again)
        binding.cta2.text = getString(R.string.skip_activation)
        binding.cta1.setOnClickListener { onTryAgainClicked() }
        binding.cta2.setOnClickListener { onSkipActivationClicked() }
        binding.cta3.visibility = View.GONE
    }

    private fun onTryAgainClicked() {
        trackInteraction(
            "sb - vehicle",
            "cant find vehicle",
            "try again",
            "syreria - vehicle error : try again",
            "try again"
        )
        // Popping restores the confirmation screen that added this one, and its recreated view
        // fetches the vehicle again.
        parentFragmentManager.popBackStack()
    }

    private fun onSkipActivationClicked() {
        trackInteraction(
            "sb - vehicle",
            "cant find vehicle",
            "skip activation",
            "syreria - vehicle error : skip activation",
            "skip activation"
        )
        // Skipping opens a reminder dialog over this screen without changing the back stack.
        val dialog = SetReminderDialog.create()
        dialog.show(parentFragmentManager, SetReminderDialog::class.java.simpleName)
    }

    companion object {
        fun newInstance() = VehicleErrorFragment()
    }
}
