/*
 * Shows vehicles that need a service reminder as dismissible tiles, each bound to its
 * registration. Closing a tile records the registration in stored preferences, removes it from the
 * list with a collapse animation and asks the hosting activity to refresh. The set-reminder button
 * hands the VehicleRecord to whichever of the two host activities owns the context. The adapter
 * keeps a reference to the caller's list and removes entries from it directly, so the caller's
 * list changes as well.
 */
package ul

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeServiceReminderListActivity
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import app.databinding.ServiceReminderTileRowBinding
import com.dynatrace.android.callback.Callback
import app.model2.VehicleRecord

class ServiceReminderAdapter(var serviceReminderList: ArrayList<VehicleRecord?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ServiceReminderViewHolder(
            ServiceReminderTileRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = serviceReminderList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = ServiceReminderTileRowBinding.bind(holder.itemView)
        // A null record binds null text, which leaves the registration field empty.
        binding.vehicleReminderVrn.text = serviceReminderList[position]?.registration
    }

    inner class ServiceReminderViewHolder(binding: ServiceReminderTileRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val trackingEnabled = PlayServicesChecker.isHuaweiOnly(binding.root.context)
        private val deviceId = AnalyticsTracker.getAbTestSummary(binding.root.context)

        init {
            binding.vehicleReminderSectionClose.setOnClickListener {
                Callback.onClick_ENTER(it); try { trackClick("to keep you on road - service reminder", "close")
                // The click is tracked before this check, so a tap on a holder that no longer has
                // a position still logs an event but changes nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The stored list is fetched, extended with this registration and written back, so
                // the dismissal outlasts the current screen.
                val homeServiceReminders = AADefaultPreferences.getHomeServiceReminders(it.context)
                homeServiceReminders.add(serviceReminderList[layoutPosition]?.registration)
                AADefaultPreferences.setHomeServiceReminders(it.context, homeServiceReminders)
                // The entry is removed from the backing list before notifying, so the item count
                // RecyclerView reads afterwards already matches.
                serviceReminderList.removeAt(adapterPosition)
                notifyItemRemoved(adapterPosition)
                // Passing the full measured height as the collapse amount shrinks the tile to zero
                // height.
                collapseView(binding.root, itemView.measuredHeight)
                if (it.context is HomeActivity) {
                    val homeActivity = it.context as HomeActivity
                    homeActivity.loadVehicleReminders()
                } else if (it.context is HomeServiceReminderListActivity) {
                    val listActivity = it.context as HomeServiceReminderListActivity
                    // The list activity reloads only once every tile has been dismissed, whereas
                    // the home activity reloads vehicle reminders on each dismissal.
                    if (serviceReminderList.size == 0)
                        listActivity.loadVehicles()
                } } finally { Callback.onClick_EXIT() }
            }
            binding.setVehicleReminderButton.setOnClickListener {
                Callback.onClick_ENTER(it); try { trackClick("to keep you on road - service reminder", "set service reminder")
                // A null record at this position ends the click after it has been tracked.
                val record = serviceReminderList[layoutPosition] ?: return@setOnClickListener

                if (it.context is HomeActivity) {
                    val activity = it.context as HomeActivity
                    activity.openServiceReminderForm(record)
                } else if (it.context is HomeServiceReminderListActivity) {
                    val listActivity = it.context as HomeServiceReminderListActivity
                    listActivity.openAddServiceReminder(record)
                } } finally { Callback.onClick_EXIT() }
            }
        }

        fun trackClick(action: String, label: String) {
            AnalyticsTracker.trackEvent(
                "",
                AnalyticsTracker.buildInteractionData(
                    "home - ${if (UserSession.getInstance().isSignedInLevel) "LoggedIn" else "LoggedOut"}",
                    null,
                    action,
                    label,
                    "home : $label",
                    label
                ),
                trackingEnabled,
                deviceId
            )
        }
    }

    /**
     * Pins the layout height to the current measured height so the animation starts from a fixed
     * value, then runs a 500 ms collapse that removes height pixels.
     */
    fun collapseView(view: View, height: Int) {
        val originalHeight = view.measuredHeight
        // A factor of 2 maps time t to t^4, so halfway through, at 250 ms, only 1/16 of the
        // collapse amount has been removed.
        val interpolator: AccelerateInterpolator = AccelerateInterpolator(2.0f)
        val layoutParams = view.layoutParams
        layoutParams.height = originalHeight
        // CollapseAnimation sets alpha to 0 on every frame, so this half alpha only holds until
        // the first frame is applied.
        view.alpha = 0.5f
        view.requestLayout()
        val animation = CollapseAnimation(view, originalHeight, height)
        animation.duration = 500
        animation.interpolator = interpolator
        view.startAnimation(animation)
    }
}
