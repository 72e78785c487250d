/*
 * Runs the "broken down at home" step of the breakdown flow: it shows the member's address and
 * waits for one of two events from TrackDataViewModel. A trackData event logs analytics, marks the
 * stored breakdown task as at home and opens the vehicle screen. A fallbackData event logs the
 * same kind of analytics and opens the map screen instead. The toolbar is bound to the stored
 * task, so onCreate must build the binding before setupToolbar and observeEvents read it.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.athome

import tracing.ClickTracer
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.utils.EventObserver
import com.dormevio.android.dormevio.utils.overrideTransition
import app.databinding.BreakdownBindingBase
import app.membership.MembershipHelper
import app.track.TrackDataViewModel

class BreakdownAtHomeActivity : BaseActivity() {

    lateinit var binding: BreakdownBindingBase

    val viewModel: TrackDataViewModel by viewModels()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setupToolbar()
        observeEvents()
        // The summary shows the address from the current membership details and is set directly
        // rather than through the layout.
        binding.summaryText.text = MembershipHelper.getMembershipDetails().address
    }

    private fun initBinding() {
        binding =
            DataBindingUtil.setContentView(this,
                R.layout.activity_breakdown_at_home)
        // 14 is the generated binding id of the view model variable
        binding.apply {
            setVariable(14, this@BreakdownAtHomeActivity.viewModel);lifecycleOwner = this@BreakdownAtHomeActivity
        }.executePendingBindings()
    }

    private fun observeEvents() {
        viewModel.apply {
            // The event content becomes the tracked text: it fills the action, the value and the
            // suffix of the "breakdown broken down at home : " label.
            trackData.observe(this@BreakdownAtHomeActivity, EventObserver {
                trackEvent("breakdown",
                    "broken down at home",
                    it,
                    "breakdown broken down at home : $it",
                    it)
                saveAtHomeAndContinue()
            })
            fallbackData.observe(this@BreakdownAtHomeActivity, EventObserver {
                trackEvent("breakdown",
                    "broken down at home",
                    it,
                    "breakdown broken down at home : $it",
                    it)
                startActivity(Intent(this@BreakdownAtHomeActivity, BreakdownMapActivity::class.java))
            })
        }
    }

    private fun setupToolbar() {
        // Precondition: a breakdown task must already be stored; otherwise !! throws a
        // NullPointerException during onCreate.
        BreakdownTaskStore.loadTask(this)!!.apply {

            binding.breakdownToolbar.bindTask(BreakdownAtHomeActivity::class.java.simpleName, this)
        }
        setSupportActionBar(binding.breakdownToolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /*
     * User at home, mark it in the breakdown task and move to the next screen
     */
    fun saveAtHomeAndContinue() {
        // The task is loaded, flagged and saved back before navigating, so the at-home flag is
        // persisted before BreakdownVehicleActivity starts.
        BreakdownTaskStore.loadTask(this).apply {
            atHomeAddress = true
            BreakdownTaskStore.saveTask(this@BreakdownAtHomeActivity, this)
        }
        startActivity(Intent(this, BreakdownVehicleActivity::class.java))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onOptionsItemEnter(item)
        try {
            return when (item.itemId) {
                android.R.id.home -> {
                    // Back is tracked in the same shape as the two events, using the fixed text
                    // "back".
                    trackEvent("breakdown", "broken down at home", "back", "breakdown broken down at home : back", "back")
                    finish()
                    // overrideTransition is called right after finish with both arguments zero,
                    // which is when the closing transition of this screen is chosen.
                    overrideTransition(this, 0, 0)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.onOptionsItemExit()
        }
    }

    override fun getScreenName(): String = "breakdown broken down at home"
}
