/*
 * Shows a card with the saved parking address and the time left on a parking timer, and refreshes
 * it while the fragment is resumed. onResume calls refreshCountdown, which reads the saved expiry
 * timestamp; while that is in the future it fills the card and posts RefreshTask on a main-thread
 * Handler, and the task calls refreshCountdown again. onPause breaks this loop by removing the
 * callback. Once the timestamp has passed, the card is hidden and nothing more is posted. Tapping
 * the card opens the parked screen, and the toolbar menu opens a dialog to cancel the timer.
 */
package app.map.poi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.ParkingCardBinding
import app.dialog2.CancelParkingTimerDialog
import app.policycard.TripUtils
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeParkedActivity
import com.dormevio.android.dormevio.utils.TextHelper

class ParkingTimerCardFragment : TrackedFragment() {
    lateinit var binding: ParkingCardBinding
    private var handler: Handler? = null

    private var refreshTask: RefreshTask? = null

    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.remove_parking_timer) {
            trackInteraction(
                "map",
                "parking timer - card",
                "remove parking timer",
                "map parking timer - card : remove parking timer",
                "remove parking timer"
            )
            // The dialog is shown in the child fragment manager, so it belongs to this card.
            val cancelParkingTimerDialog = CancelParkingTimerDialog.newInstance()
            cancelParkingTimerDialog.show(
                childFragmentManager, "HomeCancelParkingTimerFragment"
            )
            true
        } else true
    }

    fun openParkingTimer() {
        trackInteraction(
            "map",
            "parking timer - card",
            "show parking timer",
            "map parking timer - card : show parking timer",
            "show parking timer"
        )
        val intent = Intent(requireActivity(), HomeParkedActivity::class.java)
        startActivity(intent)
    }

    private fun refreshCountdown() {
        var tag: String

        // Without an attached activity there is no context to read saved data from, so no refresh
        // happens and no further refresh is posted.
        val ctx = activity ?: return

        val timestamp = TripUtils.getSavedTimestamp(ctx)
        if (timestamp > System.currentTimeMillis()) {

            tag = TripUtils.formatTimeUntil(timestamp, true)
            val address = TripUtils.getSavedAddress(ctx)

            // The refresh interval follows the text's precision: "45 seconds" is redrawn after
            // 1000 ms, and any other text after 60000 ms.
            val montDivider = if (tag.contains("seconds")) {
                1000
            } else {
                60000
            }

            //update view visibility
            view?.visibility = View.VISIBLE
            binding.parkingAddress.text = address
            binding.remainingTime.text = TextHelper.fromHtml(tag)

            // The Handler and Runnable are created once and reused, so removeCallbacks in onPause
            // matches the exact task that was posted.
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
                refreshTask = RefreshTask()
            }
            handler?.postDelayed(refreshTask!!, montDivider.toLong())

        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Resets the saved trip data through TripUtils and hides the card at once.
     */
    fun clearTimerAndHide() {
        activity?.let {
            TripUtils.reset(it)
        }
        view?.visibility = View.GONE
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState)
        binding = ParkingCardBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun getAnalyticsScreen(): String {
        return "home"
    }

    override fun onPause() {
        if (handler != null && refreshTask != null) {
            // Stops the self-posting loop; otherwise refreshCountdown would keep running while the
            // fragment is paused.
            handler!!.removeCallbacks(refreshTask!!)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        refreshCountdown()
    }

    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // inflate menu
        binding.parkingToolbar.inflateMenu(R.menu.menu_home_parking)
        // set listeners
        binding.parkingToolbar.setOnMenuItemClickListener { item: MenuItem ->
            onMenuItemSelected(item)
        }
        // A tap anywhere on the card outside the toolbar menu opens the parked screen.
        view.setOnClickListener { openParkingTimer() }
    }

    // Countdown Timer
    inner class RefreshTask : Runnable {
        override fun run() {
            refreshCountdown()
        }
    }
}
