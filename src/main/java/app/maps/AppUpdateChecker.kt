package app.maps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dormevio.android.dormevio.ui.common.VersionData
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest

/**
 * Keeps one app-wide update status shared by every observer of statusLiveData.
 */
object AppUpdateChecker {

    private val mutableStatus = MutableLiveData<UpdateType>()
    val statusLiveData: LiveData<UpdateType> = mutableStatus

    /**
     * Evaluates the cached version data from remote config, or fetches remote config
     * when there is no cached data or a check is forced.
     *
     * @param force If `true`, fetches even if cached data exists.
     */
    fun checkVersion(force: Boolean = false) {
        var isDataAvailable = false
        val versionData = loadVersionData()

        if (versionData != null && !force) {
            // If we have cached data and do not need to fetch new, evaluate immediately.
            isDataAvailable = true
            evaluateVersion(versionData)
        }

        // Fetch the latest config from Firebase Remote Config when nothing was evaluated.
        if (!isDataAvailable) {
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener { task -> onUpdateCheckComplete(task) }
            // Whenever this call evaluated nothing, mutableStatus is handed NO_DATA right after
            // the request starts, before its result arrives.
            mutableStatus.postValue(UpdateType.NO_DATA)
        }
    }

    /**
     * On success the cached data is evaluated with no second request; if loadVersionData
     * still returns null, the NO_DATA status already posted stays.
     */
    private fun onUpdateCheckComplete(task: Task<*>) {
        if (task.isSuccessful) {
            // Evaluate the newly fetched data, if any.
            loadVersionData()?.let { evaluateVersion(it) }
        }
    }

    /**
     * Loads the `VersionData` object from the cached JSON string in Firebase Remote Config.
     */
    fun loadVersionData(): VersionData? {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val result = remoteConfig.getString("force_update_android")
        // An empty value yields null, which checkVersion treats as no cached data; malformed JSON
        // makes Gson throw JsonSyntaxException.
        return if (result.isNotEmpty()) RegistrationRequest.gson.fromJson(result, VersionData::class.java) else null
    }

    /** Posts the update type for the hardcoded app version. */
    fun evaluateVersion(versionData: VersionData) {
        // Order matters: currentVersions wins over supportedVersions. With current ["10.9.2"] and
        // supported ["10.9.1"] the result is OPTIONAL_UPDATE; with supported [] it is
        // FORCE_UPDATE.
        val updateType =
            when {
                versionData.currentVersions.contains("10.9.1") -> UpdateType.NO_UPDATE
                versionData.supportedVersions.contains("10.9.1") -> UpdateType.OPTIONAL_UPDATE
                versionData.currentVersions.isEmpty() && versionData.supportedVersions.isEmpty() -> {
                    // Both lists are empty. No update needed.
                    UpdateType.NO_UPDATE
                }
                else -> UpdateType.FORCE_UPDATE
            }

        mutableStatus.postValue(updateType)
    }

    /**
     * Opens the application's page in the Google Play Store.
     *
     * @param context The context from which to start the activity.
     */
    fun openPlayStore(context: Context) {
        val packageName = context.packageName
        try {
            // setPackage limits this intent to the Play Store app, so without it
            // ActivityNotFoundException is thrown instead of another store opening.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .apply { setPackage("com.android.vending") }
            )
        } catch (ex: ActivityNotFoundException) {
            // If the Play Store is not installed, open the link in a browser.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
