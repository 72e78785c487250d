/*
 * Asks the user to confirm a location update and, on continue, hands the location stored in the
 * arguments back to the hosting tracker screen. It must be created through newInstance so that the
 * "LOCATION" argument exists. onAttach must have run before a click for the listener to be set.
 * Both buttons close the prompt and record an analytics interaction.
 */
package app.breakdown.dialog

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import app.base.BaseActivity
import app.maps.DialogHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import android.app.Dialog

class LocationUpdateDialog : BaseActivity() {
	private var listener: LocationUpdateListener? = null

	companion object {
		@JvmStatic
		fun newInstance(location: Location?) : LocationUpdateDialog {
			return LocationUpdateDialog().apply {
				arguments = Bundle().apply { putParcelable("LOCATION", location) }
			}
		}
	}

	interface LocationUpdateListener {
		fun onLocationUpdate(location: Location?)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only a BreakdownTrackerActivity host becomes the listener. With any other host, the
		// continue button still dismisses the prompt and tracks the click but reports no location.
		if (context is BreakdownTrackerActivity) {
			listener = context as LocationUpdateListener
		}
	}

	public override fun getScreenName(): String {
		return ""
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return DialogHelper(activity).apply {
			setTitle(getString(R.string.update_location))
			setMessage(getString(R.string.update_location_text))
			setPositiveButton(getString(R.string.continue_button)) {
				// Dismissed first, so a failure the update answers with finds no prompt in its place.
				dismiss()
				// The typed getParcelable overload only exists from API 33
				listener?.onLocationUpdate(arguments?.let {
					// A null bundle, or a missing or non-Location value, yields null, and that
					// null is still passed to the listener.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("LOCATION", Location::class.java)
					else it.getParcelable<android.os.Parcelable>("LOCATION") as? Location
				})
				trackInteraction("breakdown", "update location", "continue - update location", "breakdown update location : continue - update location", "continue - update location")
			}
			setNegativeButton(getString(R.string.bss_cancel)) {dismiss(); trackInteraction("breakdown", "update location", "cancel", "breakdown update location : cancel", "cancel")}
		}.create()
	}
}
