/*
 * Configures one benefits AppWidget instance, using the widget id taken from the launching
 * intent's extras. The activity shows a preference fragment and waits for the OK button. Pressing
 * OK requires fine location permission before anything is saved. Without it, PermissionsActivity
 * is started through the launcher with request code 11, and the callback re-enters
 * finishConfiguration only when the returned data carries that code and result code 2. Once
 * permission is granted, the id is written to default shared preferences, an update broadcast is
 * sent to WidgetProvider, and RESULT_OK is returned to the host.
 */
package com.dormevio.android.dormevio.widget

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import app.databinding.BenefitsWidgetConfigBinding

/**
 * The configuration screen for the [WidgetProvider] AppWidget.
 */
class BenefitsWidgetConfigActivity : BaseActivity() {

    private lateinit var binding: BenefitsWidgetConfigBinding
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Reads the extras each time it is accessed and yields INVALID_APPWIDGET_ID when the extra is
     * absent; the !! throws if the intent has no extras bundle at all.
     */
    private val appWidgetId: Int
        get() = intent.extras!!.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        val id = appWidgetId
        AppLog.logVerbose("widget", "id $id")
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }

        binding = BenefitsWidgetConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_details_container, WidgetPreferencesFragment())
                .commit()
        }

        binding.validateOkButton.setOnClickListener {
            finishConfiguration()
        }


        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it happens in onCreate. RESULT_OK also passes this filter, but
        // handlePermissionResult still requires code 2.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK || result.resultCode == 2) {
                handlePermissionResult(result)
            }
        }
    }

    private fun finishConfiguration() {
        // The location check runs on every OK press, including the re-entry from
        // handlePermissionResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // hold off
            PermissionsActivity.start(this, 11, permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }

        val id = appWidgetId

        // send back our result
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(this)
        // The id is stored under the EXTRA_APPWIDGET_ID key; apply writes asynchronously.
        preferenceManager.edit()
            .putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .apply()

        val extras = Bundle().apply {
            putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        }

        // The explicit component means only WidgetProvider receives the update; the
        // EXTRA_APPWIDGET_IDS array is what AppWidgetProvider hands to onUpdate.
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, WidgetProvider::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            putExtras(extras)
        }

        sendBroadcast(update)

        // Returning the same intent with the id replaces the earlier RESULT_CANCELED so the host
        // keeps the widget.
        setResult(RESULT_OK, update)
        finish()
    }

    /**
     * Does nothing for a null result or null data, or when the extra requestCode is missing (read
     * as -1).
     */
    fun handlePermissionResult(result: ActivityResult?) {
        result?.data?.let { data ->
            if (data.getIntExtra("requestCode", -1) == 11 &&
                result.resultCode == 2
            ) {
                finishConfiguration()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionLauncher?.unregister()
    }


    class WidgetPreferencesFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.benefits_appwidget_preferences, rootKey)
        }

        /**
         * The six category keys are removed from the default preferences when the fragment is
         * first created, before super.onCreate inflates the preferences.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            // On recreation the keys are kept so choices made before a rotation survive.
            if (savedInstanceState == null) {
                val manager = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                manager.edit {
                    remove(getString(R.string.key_food))
                    remove(getString(R.string.key_travel))
                    remove(getString(R.string.key_motoring))
                    remove(getString(R.string.key_days_out))
                    remove(getString(R.string.key_home))
                    remove(getString(R.string.key_results))
                }
            }
            super.onCreate(savedInstanceState)
        }
    }

    override fun shouldTrackOnResume(): Boolean {
        trackScreen("BenefitsWidget")
        return false
    }

    override fun getScreenName(): String {
        return "widget configuration"
    }
}
