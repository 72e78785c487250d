/*
 * Shows a welcome screen with a message rendered from an HTML string resource and three buttons.
 * Each click goes through a wrapper that brackets its handler with ClickTracer enter and exit
 * calls. The handler records the interaction with trackInteraction. It then either shows a
 * reminder dialog or swaps this fragment out of fragmentContainer in the parent fragment manager.
 * The binding is created in onCreateView, so onViewCreated and the handlers rely on that call
 * having run first.
 */
package app.syreria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.base.TrackedFragment
import app.databinding.SmartActivationWelcomeBinding
import app.dialog.SetReminderDialog
import tracing.ClickTracer
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity

/**
 * Displays the Smart Breakdown welcome screen.
 */
class SyreRiaWelcomeFragment : TrackedFragment() {

	/**
	 * Assigned in onCreateView; reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: SmartActivationWelcomeBinding

	override fun getAnalyticsScreen(): String {
		return "syreria - welcome screen"
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)

		// The action bar is hidden only when the host is SyreRiaActivity, and nothing here
		// shows it again.
		if (activity is SyreRiaActivity) {
			(activity as SyreRiaActivity).supportActionBar?.hide()
		}

		binding = SmartActivationWelcomeBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Legacy mode turns markup in the string resource into styled text rather than showing the
		// tags literally.
		binding.messageTextView.text = HtmlCompat.fromHtml(getString(R.string.welcome_smart_breakdown_text), HtmlCompat.FROM_HTML_MODE_LEGACY)

		binding.skipButton.setOnClickListener { onSkipClicked(it) }
		binding.forSomeoneElseButton.setOnClickListener { onNotForSomeoneClicked(it) }
		binding.readyToActivateButton.setOnClickListener { onActivateClicked(it) }
	}

	// Click handlers are wrapped with enter/exit tracing calls
	private fun onSkipClicked(view: View) {
		ClickTracer.onClickEnter(view)
		// The finally block runs the exit call even if the handler throws, so every enter is
		// matched by an exit.
		try {
			handleSkip(view)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun handleSkip(view: View) {
		trackInteraction("sb - welcome screen", "status", "skip", "syreria - welcome : skip", "skip")

		val dialog = SetReminderDialog.create()
		// The dialog appears over this screen, which stays in place underneath.
		dialog.show(parentFragmentManager, SetReminderDialog::class.java.simpleName)
	}

	private fun onNotForSomeoneClicked(view: View) {
		ClickTracer.onClickEnter(view)
		try {
			handleNotForSomeone(view)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun handleNotForSomeone(view: View) {
		trackInteraction("sb - welcome screen", "status", "this is for someone else", "syreria - welcome : this is for someone else", "this is for someone else")

		val differentDriverFragment = DifferentDriverFragment.newInstance()

		// Adding the transaction to the back stack lets Back return to this welcome screen.
		parentFragmentManager.beginTransaction()
			.replace(R.id.fragmentContainer, differentDriverFragment)
			.addToBackStack(app.syreria.SyreRiaWelcomeFragment::class.java.simpleName)
			.commit()
	}

	private fun onActivateClicked(view: View) {
		ClickTracer.onClickEnter(view)
		try {
			handleActivate(view)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun handleActivate(view: View) {
		trackInteraction("sb - welcome screen", "status", "I'm ready to activate", "syreria - welcome : I'm ready to activate", "I'm ready to activate")

		// The same replace-and-back-stack pattern as the other branch, so Back from vehicle
		// confirmation returns here.
		parentFragmentManager.beginTransaction()
			.replace(R.id.fragmentContainer, VehicleConfirmationFragment.newInstance())
			.addToBackStack(SyreRiaWelcomeFragment::class.java.simpleName)
			.commit()
	}

	companion object {

		/**
		 * Create a new instance of this fragment.
		 */
		fun newInstance(): SyreRiaWelcomeFragment {
			// No arguments Bundle is set, so the fragment needs no input state.
			return SyreRiaWelcomeFragment()
		}
	}
}
