/*
 * Shows a three-button custom-view prompt after a failed location update. Try again dismisses the
 * prompt and passes the location stored by newInstance back to a BreakdownTrackerActivity host
 * through the listener. The call button hands the tracking error number to the
 * ReportBreakdownViewModel's copyPhoneNumber. The negative button only closes the prompt. The
 * listener is assigned in onAttach, which runs before any button can be clicked.
 */
package app.breakdown.dialog

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.databinding.TripleButtonDialogBinding
import breakdown2.ReportBreakdownViewModel
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity

class LocationUpdateFailedDialog : BaseActivity() {

	private var listener: LocationUpdateListener? = null

	companion object {
		@JvmStatic
		fun newInstance(location: Location?) : LocationUpdateFailedDialog {
			return LocationUpdateFailedDialog().apply {
				arguments = Bundle().apply { putParcelable("LOCATION", location) }
			}
		}
	}

	lateinit var binding: TripleButtonDialogBinding

	interface LocationUpdateListener {
		fun onLocationUpdate(location: Location?)
	}

	/**
	 * The screen name is built by AnalyticsTracker from the activity and this prompt's suffix.
	 * Because it uses requireActivity, it can only be asked for while the dialog is attached.
	 */
	override fun getScreenName(): String {
		return AnalyticsTracker.getScreenNameWithSuffix(requireActivity(), "LocationUpdateFailedprompt")
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is BreakdownTrackerActivity) {
			listener = context as LocationUpdateListener
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = TripleButtonDialogBinding.inflate(layoutInflater, null, false)

		binding.dialogTitleMessage.title.text = getString(R.string.update_failed)
		binding.dialogTitleMessage.message.text = getString(R.string.update_failed_message)

		binding.positiveButton.text = getString(R.string.try_again)
		binding.positiveButton.setOnClickListener {
			// Dismissed first, so a failure the retry answers with finds no prompt in its place.
			dismiss()
			// The typed getParcelable overload only exists from API 33
			listener?.onLocationUpdate(arguments?.let {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("LOCATION", Location::class.java)
				else it.getParcelable<android.os.Parcelable>("LOCATION") as? Location
			})
		}

		binding.neutralButton.text = getString(R.string.call_the_aa)
		binding.neutralButton.setOnClickListener {
			trackButtonClick("Call", null)
			// The view model is fetched from the base class's provider on each click, and the
			// number is given to copyPhoneNumber rather than dialed.
			getViewModelProvider().get(ReportBreakdownViewModel::class.java).copyPhoneNumber(getString(R.string.bss_tracking_error_number))
			dismiss()
		}

		// Closes the prompt without tracking the click or notifying the listener.
		binding.negativeButton.setOnClickListener {
			dismiss()
		}

		val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)

		builder.setView(binding.root)
		return builder.create()
	}
}
