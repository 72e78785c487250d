/*
 * Sets up Firebase Remote Config at startup: installs settings and XML defaults, starts one
 * fetch-and-activate, and registers a real-time update listener. Each pushed update is activated
 * first, and only if that succeeds are live-chat push registration and the version check re-run
 * from the new values.
 */
package app.maps

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.EvdeDexHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession

object RemoteConfigInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(10)
            .build()

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_details)
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    val exception = task.exception
                    // A failed fetch is only logged; the app keeps its defaults or cached values.
                    AppLog.logDebug("TAG", "initialize: $exception")
                }
            }

        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onError(ex: FirebaseRemoteConfigException) {
                AppLog.logWarning("TAG", "Config update error with code: " + ex.code, ex)
            }

            override fun onUpdate(configUpdate: ConfigUpdate) {
                // A pushed update stays inactive until activate() is called, so until then the
                // getters still return the old values.
                remoteConfig.activate()
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) return@addOnCompleteListener
                        applyLiveChatConfig(context, remoteConfig)
                        // Re-evaluate the version check after a config update.
                        applyVersionCheck()
                    }
            }
        })
    }

    private fun applyVersionCheck() {
        // When the config holds no version JSON, nothing is posted and the status stays as it was.
        AppUpdateChecker.loadVersionData()?.let(AppUpdateChecker::evaluateVersion)
    }

    fun applyLiveChatConfig(context: Context, remoteConfig: FirebaseRemoteConfig) {
        val isActive = remoteConfig.getBoolean("is_live_person_active")
        // Registration uses the current UserSession; a false value unregisters push.
        if (isActive) {
            val userSession = UserSession.getInstance()
            EvdeDexHelper.registerPush(context, userSession)
        } else {
            EvdeDexHelper.unregisterPush(context)
        }
    }
}
