/*
 * Shows the dangerous-location step of the breakdown flow by placing BreakdownLocationFragment in
 * a container under a toolbar tied to the stored breakdown task. The system back button and the
 * toolbar Up arrow both go to navigateBack. navigateBack pops the fragment back stack while it has
 * entries and finishes the activity once it is empty.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import app.databinding.ActivityDangerousLocationBinding
import app.ui.dialog.BreakdownLocationFragment

/**
 * in case user has dangerous location
 */
class BreakdownDangerousLocationActivity : BaseActivity() {

    lateinit var binding: ActivityDangerousLocationBinding

    override fun getScreenName(): String {
        return "type of location"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDangerousLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is given the task loaded from BreakdownTaskStore, keyed by
        // BreakdownMapActivity's simple class name rather than this activity's name.
        binding.toolbar.bindTask(
            BreakdownMapActivity::class.java.simpleName,
            BreakdownTaskStore.loadTask(this)
        )
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This runs on every onCreate, including recreation, so a new fragment instance takes the
        // container each time; it is not added to the back stack, so it counts as the first
        // fragment.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.breakdownDangerousLocationFragmentContainer,
                BreakdownLocationFragment.newInstance()
            )
            .commit()

        // The callback is created enabled and tied to this activity's lifecycle, so every back
        // press reaches navigateBack instead of finishing the activity directly.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            }

        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through the same dispatcher as the system back button, so both share
                // navigateBack.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handle back navigation including first fragment
     */
    fun navigateBack() {
        // A count of zero means only the first fragment is shown, so the activity finishes;
        // otherwise only the top entry is popped, synchronously, and the activity stays open.
        when {
            supportFragmentManager.backStackEntryCount == 0 -> {
                finish()
            }
            else -> {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }
}
