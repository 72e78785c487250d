/*
 * Moves app settings into a store that encrypts both key names and values, and clears the user's
 * data if that move fails. The encrypted store is built on first use and reused after that.
 * migrateOldPreferences reads the key names from the old preferences but takes each value from the
 * separate encryptedPreferences source. It writes each known key into the secure store, then
 * empties the old preferences. The migration runs in a coroutine on the caller's dispatcher. Any
 * failure calls trackError and then clearUserData, which resets the session, the membership
 * details and the stored preference data.
 */
package com.dormevio.android.dormevio

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.membership.MembershipHelper
import encryption.EncryptedPreferences

class SecurePreferences(var context: Context) {

    /**
     * The keystore key and the backing file are created on the first getSecurePreferences call,
     * not when the object is built. A Kotlin lazy is synchronized by default, so concurrent first
     * calls from the migration coroutine and other threads still create one instance.
     */
    private val securePrefsLazy: Lazy<SharedPreferences> = lazy {
        // GCM needs no padding, which is why ENCRYPTION_PADDING_NONE is paired with BLOCK_MODE_GCM
        // here. The key lives under the library's default master key alias with a 256-bit size.
        val masterKey = MasterKey.Builder(context).setKeyGenParameterSpec(
            KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setKeySize(256)
                .build()
        ).build()

        // Key names use AES256_SIV, which is deterministic, so the same name always encrypts to
        // the same stored key and lookups still work. Values use AES256_GCM.
        EncryptedSharedPreferences.create(
            context,
            "secret_shared_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * If the keystore or file setup throws, the lazy stays uninitialised and the next call tries
     * again. Inside the migration, that exception lands in the catch block and clears the user
     * data.
     */
    fun getSecurePreferences(): SharedPreferences {
        return securePrefsLazy.value
    }

    /**
     * Returns at once; the work runs later on the given dispatcher. Only keys that exist in
     * preferences are copied, and each copied value is read from encryptedPreferences with a
     * per-key default.
     */
    fun migrateOldPreferences(
        preferences: SharedPreferences,
        encryptedPreferences: EncryptedPreferences,
        dispatcher: CoroutineDispatcher
    ) {
        // The try block catches every Exception, so this handler only sees Errors or anything
        // thrown by trackError or clearUserData inside the catch. In either case it logs and
        // clears the user data again.
        CoroutineScope(dispatcher).launch(CoroutineExceptionHandler { _, throwable ->
            AppLog.logNotice(
                "SecurePreferences",
                "Error $throwable"
            )
            clearUserData()
        }) {
            try {
                // Get all the SharedPreferences stored key value pairs
                val allPreferences: Map<String, *> = preferences.all
                // When the old store is empty, nothing is copied and the clear below does nothing.
                // Keys that match no branch are skipped, and their values are lost when the old
                // store is cleared.
                if (allPreferences.isNotEmpty()) {

                    // Copy each known key from the old encrypted preferences into the secure preferences
                    preferences.all.entries.forEach { entry ->
                        entry.key?.let { key ->

                            when (key) {
                                "PREFERENCE_HARDOFHEARING_SMS_NUMBER" -> {
                                    // Each key gets its own edit block, so each write is applied
                                    // on its own. If an exception stops the loop partway, the keys
                                    // already written stay in the secure store. If the key is
                                    // missing from encryptedPreferences, an empty string is
                                    // stored.
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_PREFERRED_ENDPOINT" -> {
                                    // The missing-value default for the endpoint is 1. The other
                                    // Int keys, launch count and fuel type, default to 0.
                                    getSecurePreferences().edit { putInt(key, encryptedPreferences.getInt(key, 1)) }
                                }
                                "PREFERENCE_RATED_VERSION" -> {
                                    // The literal key name is the same string as key, so this
                                    // reads the same entry as the branches that pass key.
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_RATED_VERSION", "")) }
                                }
                                "PREFERENCE_WORK_LOCATION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_HOME_LOCATION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_USER_HAS_SEEN_LOCATION_BANNER" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_USER_HAS_SEEN_SAVE_VEHICLE_PROMPT" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_HAPPY_BREAKDOWN_TRACKED_TIME" -> {
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, 0L)) }
                                }
                                "PREFERENCE_TO_KEEP_ON_ROAD_VISIBILITY" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_TRACKER_RATE_COOL_OFF" -> {
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, 0L)) }
                                }
                                "PREFERENCE_BENEFIT_VISITED_TIME" -> {
                                    // The benefit visit time and both first-launch and
                                    // first-sign-in dates default to -1L, so a missing value reads
                                    // as -1 rather than 0. The other Long keys default to 0L.
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, -1L)) }
                                }
                                "PREFERENCE_HARDOFHEARING_SMS" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_TOUR_COMPLETED" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_USER_HAS_SEEN_INFO" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_USER_EMAIL" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_USER_PASSWORD" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_SIGNED_IN_STATUS" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_USER_LAUNCH_COUNT" -> {
                                    getSecurePreferences().edit { putInt(key, encryptedPreferences.getInt(key, 0)) }
                                }
                                "PREFERENCE_DATE_USER_FIRST_APP_LAUNCH" -> {
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, -1L)) }
                                }
                                "PREFERENCE_DATE_USER_FIRST_SIGNED_IN" -> {
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, -1L)) }
                                }
                                "PREFERENCE_SELECTED_VEHICLE" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_MEMBER_DETAILS" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, "")) }
                                }
                                "PREFERENCE_JOURNEY_LIST" -> {
                                    // A null default passed to putString removes the entry instead
                                    // of storing text. So a journey list missing from the source
                                    // stays absent, not an empty string.
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString(key, null)) }
                                }
                                "PREFERENCE_FUEL_FIRST_TIME" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_FUEL_TYPE_DEFAULT" -> {
                                    getSecurePreferences().edit { putBoolean(key, encryptedPreferences.getBoolean(key, false)) }
                                }
                                "PREFERENCE_FUEL_TYPE" -> {
                                    getSecurePreferences().edit { putInt(key, encryptedPreferences.getInt(key, 0)) }
                                }
                                "PREFERENCE_UA_CACHE" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_UA_CACHE", "")) }
                                }
                                "PREFERENCE_USAGE_RATED_ASKED_VERSION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_USAGE_RATED_ASKED_VERSION", "")) }
                                }
                                "PREFERENCE_TRACKER_RATED_ASKED_VERSION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_TRACKER_RATED_ASKED_VERSION", "")) }
                                }
                                "PREFERENCE_REPORTED_RATED_ASKED_VERSION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_REPORTED_RATED_ASKED_VERSION", "")) }
                                }
                                "PREFERENCE_BENEFIT_RATED_ASKED_VERSION" -> {
                                    getSecurePreferences().edit { putString(key, encryptedPreferences.getString("PREFERENCE_BENEFIT_RATED_ASKED_VERSION", "")) }
                                }
                                "PREFERENCE_BREAKDOWN_REPORT_TIME" -> {
                                    getSecurePreferences().edit { putLong(key, encryptedPreferences.getLong(key, 0L)) }
                                }
                            }
                        }
                    }
                }
                // Clear the old preferences after migration.
                preferences.edit { clear() }
            } catch (exception: Exception) {
                // This is reached only when copying or clearing throws, so the old preferences are
                // not cleared on this path. The call produces an error event with category
                // "preferences", action "data migration", page "failed migration" and detail
                // "corrupt data".
                trackError(
                    "preferences",
                    "data migration",
                    "failed migration",
                    "data migration",
                    "corrupt data"
                )
                clearUserData()
            }
        }
    }

    /**
     * To clear the user related data
     */

    fun clearUserData() {
        // The access level is set to 0 on the shared session before UserSession.save(), so the
        // persisted session holds the reset level.
        UserSession.getInstance().run {
            accessLevel = 0
            UserSession.save()
        }
        // The membership details are replaced with the SignInDetails.getInstance() value and then
        // saved.
        MembershipHelper.run {
            setMembershipDetails(SignInDetails.getInstance())
            saveMembershipDetails()
        }
        // Clearing stored preference data and activation data comes last, after the session and
        // membership have been saved. The secure store built above is not cleared here.
        AppPreferences.clearUserData(context)
        AADefaultPreferences.clearStoredActivationData(context)
    }

    /**
     * Method to track errors
     */
    fun trackError(
        category: String, action: String, page: String?, errorType: String, errorDetail: String,
    ) {
        // page is not placed in the map but passed as the first trackEvent argument, with null or
        // empty turned into "". Every call sets "event" to "error". For the migration failure, the
        // map holds event_category=preferences, event_action=data migration, error_type=data
        // migration, error_detail=corrupt data and event=error.
        val eventMap = HashMap<String, String>()
        eventMap["event_category"] = category
        eventMap["event_action"] = action
        eventMap["error_type"] = errorType
        eventMap["error_detail"] = errorDetail
        eventMap["event"] = "error"
        AnalyticsTracker.trackEvent(
            if (page.isNullOrEmpty()) "" else page,
            eventMap,
            PlayServicesChecker.isHuaweiOnly(context),
            AnalyticsTracker.getAbTestSummary(context)
        )
    }
}
