/*
 * Hosts a single-fragment flow. On first creation it inflates the sign-in layout, hides its
 * toolbar and puts SyreRiaWelcomeFragment into the container, and after recreation it keeps the
 * restored fragment. The analytics screen name comes from whichever fragment sits in the
 * container, since tracking on resume is turned off. Finishing always returns RESULT_OK with the
 * launching intent.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.base.TrackedFragment
import app.databinding.ActivitySignInBinding
import app.syreria.SyreRiaWelcomeFragment
import app.ui2.BaseActivity
import com.google.android.material.appbar.MaterialToolbar
import com.dormevio.android.dormevio.R

class SyreRiaActivity : BaseActivity() {

    private lateinit var binding: ActivitySignInBinding

    /**
     * Gives the toolbar no shadow, installs it as the action bar and shows the Up arrow.
     */
    fun setupToolbar(toolbar: Toolbar) {
        toolbar.elevation = 0.0f
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupMaterialToolbar(toolbar: MaterialToolbar) {
        toolbar.elevation = 0.0f
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    /**
     * Yields "" when the container is empty or holds a fragment that isn't a TrackedFragment.
     */
    override fun getAnalyticsScreenName(): String {
        // The let block evaluates to the tracked fragment's screen, or null otherwise
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { child ->
            if (child is TrackedFragment) {
                child.analyticsScreen
            } else {
                null
            }
        } ?: ""
    }

    override fun finish() {
        // The result is set before super.finish() so it is delivered to the caller.
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.visibility = View.GONE
        // Adding only when the container is empty stops a configuration change from replacing the
        // restored fragment with a fresh one.
        supportFragmentManager.let { fm ->
            if (fm.findFragmentById(R.id.fragmentContainer) == null) {
                fm.beginTransaction()
                    .replace(R.id.fragmentContainer, SyreRiaWelcomeFragment.newInstance())
                    .commit()
            }
        }
    }
}
