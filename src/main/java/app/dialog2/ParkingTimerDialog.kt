/*
 * Asks whether to start a parking timer at the current location. On yes, it opens the parking
 * timer screen with the location that newInstance stored in the arguments. onCreateDialog builds
 * the alert through DialogHelper, and both buttons end by dismissing the dialog.
 */
package app.dialog2

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import app.base.BaseDialogFragment
import app.maps.DialogHelper
import app.maps.GeoPoint
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeParkingTimerActivity

/**
 * for parking timer prompt dialog
 */
class ParkingTimerDialog : BaseDialogFragment() {

    override fun getScreenName(): String {
        return AnalyticsTracker.getScreenNameWithSuffix(requireActivity(), "ParkingTimerprompt")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogHelper(activity)
        // Builds the launch intent only when the user confirms, reading the stored location at
        // that moment.
        builder.setPositiveButton(getString(R.string.yes_button)) {
            val intent =
                Intent(activity, HomeParkingTimerActivity::class.java)
            val address = getString(R.string.current_location)
            intent.putExtra("address", address)
            var geoPoint: GeoPoint? = null
            if (arguments != null) {
                // From API 33, the typed getParcelable overload is used. Older versions read an
                // untyped Parcelable and cast it safely, which yields null if the stored value is
                // not a GeoPoint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geoPoint = requireArguments().getParcelable(
                        "latlng",
                        GeoPoint::class.java
                    )
                } else {
                    geoPoint =
                        requireArguments().getParcelable<Parcelable>("latlng") as? GeoPoint
                }
            }
            // The location stays null if arguments are missing or no GeoPoint was stored. The
            // extra is then still added, with a null value.
            intent.putExtra("latlng", geoPoint)
            // The screen is started with startActivity, so this request code is only an extra and
            // no result comes back here.
            intent.putExtra("requestCode", 5)
            requireActivity().startActivity(intent)
            dismiss()
        }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) {
            dismiss()
        }
        builder.title = getString(R.string.parking_timer)
        builder.setMessage(
            R.string.set_parking_timer_at_current_location
        )
        val mAlertDialog: AlertDialog? = builder.create()
        return mAlertDialog!!
    }

    companion object {

        /**
         * Stores the location under "latlng", the same key the positive button reads; a null
         * location is allowed.
         */
        fun newInstance(location: GeoPoint?): ParkingTimerDialog {
            val args = Bundle()
            args.putParcelable("latlng", location)
            val dialog = ParkingTimerDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
