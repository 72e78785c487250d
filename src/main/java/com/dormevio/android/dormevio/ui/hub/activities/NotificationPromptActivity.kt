/*
 * Shows a notification prompt screen driven by BindingModel, whose one-shot events decide how the
 * screen ends. The enable event logs the action, then either asks for the notification permission
 * or opens the system notification settings. The close event only logs and finishes. Both paths
 * end in finishWithResult, so the caller gets RESULT_OK. Toolbar up navigation finishes without
 * setting a result.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.EventObserver
import com.dormevio.android.dormevio.utils.NotificationUtils
import app.databinding.ContentBinding
import hub.viewmodels.BindingModel

class NotificationPromptActivity : BaseActivity() {

    lateinit var binding: ContentBinding
    val viewModel: BindingModel by viewModels()

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts. The grant result is ignored, so the screen closes with RESULT_OK whether the user
     * allows or denies.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        finishWithResult()
    }

    private fun requestNotificationPermission() {
        // Android versions below 13 have no runtime permission for posting notifications, so the
        // only route there is the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            NotificationUtils.openNotificationSettings(this)
            finishWithResult()
        }
    }

    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification_prompt)
        // Generated binding variable id of the view model
        binding.setVariable(14, viewModel)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        binding.executePendingBindings()
    }

    private fun observeViewModel() {
        viewModel.enableNotificationsEvent.observe(this, EventObserver { action ->
            trackEvent("messaging", "notifications", action, "messaging notifications : $action", action)
            // If notifications are already enabled, asking for the permission would change
            // nothing, so the user is sent to settings instead.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                requestNotificationPermission()
            } else {
                NotificationUtils.openNotificationSettings(this)
                finishWithResult()
            }
        })

        viewModel.closeEvent.observe(this, EventObserver { description ->
            trackEvent("messaging", "notifications", description, "messaging notifications : $description", description)
            finishWithResult()
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
    }

    public fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupBinding must run first, because setupToolbar reads binding.toolbar and the lateinit
        // binding would throw if it were read before assignment.
        setupBinding()
        setupToolbar()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Unlike finishWithResult, this sets no result, so the caller receives
                // RESULT_CANCELED.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getScreenName(): String = "messaging notifications"
}
