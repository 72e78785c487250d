/*
 * A vertical list of up to two vehicle service reminders. setUpView takes the first two records in
 * order. On the first call it creates the adapter; on later calls it swaps the new list into the
 * existing adapter and refreshes it. It then asks the hosting HomeActivity to fade in its
 * route-planner reminder view. An empty list only hides the recycler view.
 */
package com.dormevio.android.dormevio.ui.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.utils.setVisibilityAnimated
import app.databinding.ServiceReminderBinding
import ul.ServiceReminderAdapter
import app.model2.VehicleRecord

class ServiceReminderView(context: Context?, attrs: AttributeSet?) : LinearLayout(context!!, attrs) {
    val binding = ServiceReminderBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * The adapter is kept here so later calls can replace its list instead of building a new
     * adapter.
     */
    private var adapter : ServiceReminderAdapter? = null

    fun setUpView(vehicleList : List<VehicleRecord>) {
        val reminders = arrayListOf<VehicleRecord?>()

        // Show at most two reminders
        for (vehicle in vehicleList) {
            reminders.add(vehicle)
            // For example, five vehicles yield the first two and one vehicle yields one; the loop
            // stops as soon as two are collected.
            if(reminders.size == 2) {
                break
            }
        }

        if (reminders.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            if (binding.recyclerView.layoutManager == null) {
                binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            // The item count can vary between one and two, so fixed size is off. The next line
            // casts the item animator to SimpleItemAnimator, which throws if some other animator
            // was set, and turns off change animations.
            binding.recyclerView.setHasFixedSize(false)
            (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // The test reads the RecyclerView's adapter, but the update goes through the field;
            // the two match because only this method assigns them.
            if (binding.recyclerView.adapter == null) {
                adapter = ServiceReminderAdapter(reminders)
                binding.recyclerView.adapter = adapter
            } else {
                adapter?.serviceReminderList = reminders
                adapter?.notifyDataSetChanged()
            }

            // The safe cast means other hosts skip the 500 ms fade-in without failing.
            val activityHome = context as? HomeActivity
            if (activityHome != null) {
                activityHome.binding.routePlannerBinding.serviceReminderView.setVisibilityAnimated(View.VISIBLE, 500)
            }
        } else
            binding.recyclerView.visibility = View.GONE
    }
}
