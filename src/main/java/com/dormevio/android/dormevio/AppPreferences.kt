/*
 * Keeps the app's persisted settings and cached data in the default SharedPreferences and reads
 * and writes them through static accessors under fixed string keys. Most accessors go through
 * defaultPrefs, which is looked up on every call. When it is null, reads return their default and
 * writes do nothing. A few accessors take a Context and open the default preferences through
 * PreferenceManager instead. Structured values are kept as JSON strings: Gson for journeys and
 * fuel searches, JsonObject for home and work points. Fuel searches keep an index set plus payload
 * and expiry keys for each entry, and these must stay in step.
 */
package com.dormevio.android.dormevio

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.commute.ui.CommuteItem
import json.JsonObject
import app.maps.GeoPoint
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.device.DeviceVehicle
import com.dormevio.android.dormevio.device.VehicleAlarmScheduler
import com.dormevio.android.dormevio.utils.CommonUtils
import java.security.NoSuchAlgorithmException
import org.json.JSONException

object AppPreferences {

        /**
         * This is a getter, not a stored field, so every access reads
         * AAApplication.defaultPreferences again and sees whatever instance is current at that
         * moment.
         */
        private val defaultPrefs get() = AAApplication.defaultPreferences

        @JvmStatic
        private fun readString(key: String, default: String?): String? = defaultPrefs?.getString(key, default)
        @JvmStatic
        private fun readBoolean(key: String, default: Boolean): Boolean = defaultPrefs?.getBoolean(key, default) ?: default
        @JvmStatic
        private fun readInt(key: String, default: Int): Int = defaultPrefs?.getInt(key, default) ?: default
        @JvmStatic
        private fun readLong(key: String, default: Long): Long = defaultPrefs?.getLong(key, default) ?: default
        /**
         * Always gives a non-null set. Callers copy it with toHashSet before changing it, because
         * the instance returned by SharedPreferences must not be modified in place.
         */
        private fun readStringSet(key: String): Set<String> = defaultPrefs?.getStringSet(key, HashSet()) ?: HashSet()

        // ── getters ──────────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun getEbcPolicies(): String = readString("PREFERENCE_EBC_POLICIES", "") ?: ""
        @JvmStatic
        fun getCarInsPolicies(): String = readString("PREFERENCE_CARINS_POLICIES", "") ?: ""
        @JvmStatic
        fun getUkbPolicies(): String = readString("PREFERENCE_UKB_POLICIES", "") ?: ""
        @JvmStatic
        fun getHomeInsPolicies(): String = readString("PREFERENCE_HOMEINS_POLICIES", "") ?: ""

        /**
         * The type is String? because it comes straight from readString, even though the default
         * is "".
         */
        @JvmStatic
        fun getUserEmail() = readString("PREFERENCE_USER_EMAIL", "")
        @JvmStatic
        fun getUserPassword() = readString("PREFERENCE_USER_PASSWORD", "")

        //dates of first signed in
        @JvmStatic
        fun getFirstSignedInTime() = readLong("PREFERENCE_DATE_USER_FIRST_SIGNED_IN", -1)

        //signed in status
        @JvmStatic
        fun isSignedIn() = readBoolean("PREFERENCE_SIGNED_IN_STATUS", false)

        //member details
        @JvmStatic
        fun getMemberDetails() = readString("PREFERENCE_MEMBER_DETAILS", null)

        //Launch count and date first app launched
        @JvmStatic
        fun getUserLaunchCount() = readInt("PREFERENCE_USER_LAUNCH_COUNT", 0)

        @JvmStatic
        fun hasSeenLocationBanner() = readBoolean("PREFERENCE_USER_HAS_SEEN_LOCATION_BANNER", false)
        @JvmStatic
        fun hasSeenLpNotificationPrompt() = readBoolean("HAS_SEEN_LP_NOTIFICATION_PROMPT", false)
        @JvmStatic
        fun getFirstAppLaunchTime() = readLong("PREFERENCE_DATE_USER_FIRST_APP_LAUNCH", -1)

        @JvmStatic
        fun isLpLogoutFailed() = readBoolean("IS_LP_LOGOUT_FAILED", false)

        //check if this is first time user making a fuel search
        @JvmStatic
        fun isFuelFirstTime() = readBoolean("PREFERENCE_FUEL_FIRST_TIME", true)

        @JvmStatic
        fun isFuelTypeDefault() = readBoolean("PREFERENCE_FUEL_TYPE_DEFAULT", false)

        //hearing impaired workflow
        @JvmStatic
        fun isHardOfHearingSms(): Boolean = defaultPrefs?.getBoolean("PREFERENCE_HARDOFHEARING_SMS", false) ?: false
        @JvmStatic
        fun getHardOfHearingSmsNumber() = readString("PREFERENCE_HARDOFHEARING_SMS_NUMBER", null)

        /**
         * These timestamps default to 0 when never set, unlike the -1 used by the sign-in and
         * launch times.
         */
        @JvmStatic
        fun getBreakdownReportTime() = readLong("PREFERENCE_BREAKDOWN_REPORT_TIME", 0L)
        @JvmStatic
        fun getTrackerRateCoolOff() = readLong("PREFERENCE_TRACKER_RATE_COOL_OFF", 0L)
        @JvmStatic
        fun getHappyBreakdownTrackedTime() = readLong("PREFERENCE_HAPPY_BREAKDOWN_TRACKED_TIME", 0L)

        @JvmStatic
        fun getFuelType() = readInt("PREFERENCE_FUEL_TYPE", 0)

        //Location
        @JvmStatic
        fun getHomeLocation(): GeoPoint? {
                val geoPoint = readString("PREFERENCE_HOME_LOCATION", null)
                return convertJSONToLatLng(geoPoint)
        }

        //Location
        @JvmStatic
        fun getWorkLocation(): GeoPoint? {
                val geoPoint = readString("PREFERENCE_WORK_LOCATION", null)
                return convertJSONToLatLng(geoPoint)
        }

        /**
         * Always returns two items, home first and work second. A stored list is used only when it
         * parses and has exactly two entries. Any other size, or any parse error, falls back to a
         * new pair built from the saved home and work points.
         */
        @JvmStatic
        fun getJourneys(context: Context): Array<CommuteItem> {

                val result = readString("PREFERENCE_JOURNEY_LIST", null)
                if (result != null) {

                        try {
                                val builder = GsonBuilder()
                                // Lenient parsing accepts slightly malformed JSON rather than
                                // throwing.
                                builder.setLenient()
                                val gson = builder.create()
                                // If fromJson yields null, for example on an empty string, the
                                // size check throws. The catch below handles that and the method
                                // falls back to the default pair.
                                val array =  gson.fromJson(result, Array<CommuteItem>::class.java)
                                // first entry is home, second is work
                                if (array.size == 2) {
                                        // Stored labels are always replaced with the localized
                                        // strings, and updateJourneyName matches on these same
                                        // strings.
                                        array[0].label = context.getString(R.string.home)
                                        array[1].label = context.getString(R.string.work)
                                        return array
                                }
                        } catch (e: Exception) {
                                AppLog.logVerbose("getJourneys", e.toString())
                        }
                }
                // The fallback items have no address or sublabel. Because the update methods
                // persist whatever getJourneys returns, their first write creates the stored list.
                return arrayOf(CommuteItem(
                        getHomeLocation(),
                        context.getString(R.string.home)),
                        CommuteItem(getWorkLocation(), context.getString(R.string.work))
                )
        }

        //App public Ratings
        @JvmStatic
        fun getRatedVersion() = readString("PREFERENCE_RATED_VERSION", "")

        @JvmStatic
        fun getReportedRatedAskedVersion() = readString("PREFERENCE_REPORTED_RATED_ASKED_VERSION", "")

        @JvmStatic
        fun getTrackerRatedAskedVersion() = readString("PREFERENCE_TRACKER_RATED_ASKED_VERSION", "")

        @JvmStatic
        fun getUsageRatedAskedVersion() = readString("PREFERENCE_USAGE_RATED_ASKED_VERSION", "")

        @JvmStatic
        fun getBenefitRatedAskedVersion() = readString("PREFERENCE_BENEFIT_RATED_ASKED_VERSION", "")

        @JvmStatic
        fun getBenefitVisitedTime() = readLong("PREFERENCE_BENEFIT_VISITED_TIME", -1)

        @JvmStatic
        fun getHashedEmail(): String = readString("PREFERENCE_HASHED_EMAIL", " ") ?: ""

        // ── clears / timers ──────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun clearPolicies() {
                // All four keys are removed in one edit, after which every policy getter returns
                // "".
                defaultPrefs?.edit {
                        remove("PREFERENCE_UKB_POLICIES")
                        remove("PREFERENCE_EBC_POLICIES")
                        remove("PREFERENCE_CARINS_POLICIES")
                        remove("PREFERENCE_HOMEINS_POLICIES")
                }
        }

        @JvmStatic
        fun setHasSeenLocationBanner(hasSeen: Boolean) {
                defaultPrefs?.edit { putBoolean("PREFERENCE_USER_HAS_SEEN_LOCATION_BANNER", hasSeen) }
        }

        @JvmStatic
        fun setHardOfHearingSms(hasSeen: Boolean) {
                defaultPrefs?.edit { putBoolean("PREFERENCE_HARDOFHEARING_SMS", hasSeen) }
        }

        @JvmStatic
        fun setBreakdownReportTime(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_BREAKDOWN_REPORT_TIME", time) }
        }

        @JvmStatic
        fun setTrackerRateCoolOff(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_TRACKER_RATE_COOL_OFF", time) }
        }

        @JvmStatic
        fun setHappyBreakdownTrackedTime(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_HAPPY_BREAKDOWN_TRACKED_TIME", time) }
        }

        @JvmStatic
        fun setBenefitVisitedTime(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_BENEFIT_VISITED_TIME", time) }
        }

        @JvmStatic
        fun setLpLogoutFailed() {
                // Only ever writes true. clearLpLogoutFailed removes the key instead of writing
                // false, and the getter then falls back to false.
                defaultPrefs?.edit { putBoolean("IS_LP_LOGOUT_FAILED", true) }
        }

        @JvmStatic
        fun clearLpLogoutFailed() {
                defaultPrefs?.edit { remove("IS_LP_LOGOUT_FAILED") }
        }

        @JvmStatic
        fun setFuelType(fuelType: Int) {
                defaultPrefs?.edit { putInt("PREFERENCE_FUEL_TYPE", fuelType) }
        }

        @JvmStatic
        fun setFuelTypeDefault(flag: Boolean) {
                defaultPrefs?.edit { putBoolean("PREFERENCE_FUEL_TYPE_DEFAULT", flag) }
        }

        @JvmStatic
        fun markFuelFirstTimeDone() {
                // After this runs, isFuelFirstTime stays false until the key is removed.
                defaultPrefs?.edit { putBoolean("PREFERENCE_FUEL_FIRST_TIME", false) }
        }

        // ── fuel searches ────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun addFuelSearch(fuelSearchResponse: FuelSearchResponse): Int {
                // The key joins the JSON of the position with the fuel type id. A second search at
                // the same position for the same fuel type gives the same key, so its payload and
                // expiry are overwritten instead of being added again.
                val pref = defaultPrefs
                val key = Gson().toJson(fuelSearchResponse.position) + fuelSearchResponse.fuelTypeId
                // The set is copied so it can be changed and then written back as a new value.
                val availableSearchFuelSet: HashSet<String> = readStringSet("PREFERENCE_FUEL_SEARCH").toHashSet()
                availableSearchFuelSet.add(key)
                // cached search expires one day after it is stored
                pref?.edit {
                        putStringSet("PREFERENCE_FUEL_SEARCH", availableSearchFuelSet)
                        putString("PREFERENCE_FUEL_SEARCH$key", Gson().toJson(fuelSearchResponse))
                        // The expiry is now plus 86,400,000 ms. For example, a search stored at t
                        // = 1,000 expires at 86,401,000.
                        putLong("PREFERENCE_FUEL_DATE$key", System.currentTimeMillis() + (24 * 60 * 60 * 1000))
                }
                // The count includes expired entries that getFuelSearches has not pruned yet.
                return availableSearchFuelSet.size
        }

        @JvmStatic
        fun getFuelSearches(): List<FuelSearchResponse> {
                val fuelSearchResponses = ArrayList<FuelSearchResponse>()
                defaultPrefs?.let { pref ->
                        val availableSearchFuelSet: HashSet<String>? = readStringSet("PREFERENCE_FUEL_SEARCH").toHashSet()
                        // The set is never null here, so this only catches an empty index and
                        // returns an empty list without writing anything.
                        if (availableSearchFuelSet.isNullOrEmpty()) {
                                return fuelSearchResponses
                        }
                        val removeArray = ArrayList<String>()
                        availableSearchFuelSet.forEach {
                                val savedObjectSearchStr = pref.getString("PREFERENCE_FUEL_SEARCH$it", null)
                                if (savedObjectSearchStr != null) {
                                        val timeInMiliseconds = System.currentTimeMillis()
                                        // A missing expiry key defaults to the current time. The
                                        // strict comparison below then keeps that entry.
                                        val previousTimestamp = pref.getLong("PREFERENCE_FUEL_DATE$it", timeInMiliseconds)
                                        // Uses a strict less-than, so an entry is still returned
                                        // at its exact expiry millisecond. With an expiry of
                                        // 86,401,000, it is dropped only when now is 86,401,001 or
                                        // later.
                                        if (previousTimestamp < timeInMiliseconds) {
                                                removeArray.add(it)
                                                return@forEach
                                        }
                                        val fuelSearchResponse = Gson().fromJson(savedObjectSearchStr, FuelSearchResponse::class.java)
                                        fuelSearchResponses.add(fuelSearchResponse)
                                }
                        }
                        // drop expired searches
                        if (removeArray.isNotEmpty()) {
                                // Entries are removed from the set using the separate removeArray
                                // list after the forEach over the set has finished, so the set is
                                // not changed while it is being iterated.
                                pref.edit {
                                        removeArray.forEach { removeString ->
                                                availableSearchFuelSet.remove(removeString)
                                                putLong("PREFERENCE_FUEL_DATE$removeString", 0)
                                                // Passing null to putString removes the payload key.
                                                // The expiry key is kept, set to 0.
                                                putString("PREFERENCE_FUEL_SEARCH$removeString", null)
                                        }
                                        putStringSet("PREFERENCE_FUEL_SEARCH", availableSearchFuelSet)
                                }
                        }
                }
                // Results follow HashSet iteration order, not the order in which searches were
                // stored.
                return fuelSearchResponses
        }

        // ── basic setters ────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun setRatedVersion(context: Context) {
                // Stores the running app_version_name, so a later comparison with getRatedVersion
                // can tell whether the current version has already been rated.
                defaultPrefs?.edit { putString("PREFERENCE_RATED_VERSION", context.getString(R.string.app_version_name)) }
        }

        @JvmStatic
        fun setReportedRatedAskedVersion(context: Context) {
                defaultPrefs?.edit { putString("PREFERENCE_REPORTED_RATED_ASKED_VERSION", context.getString(R.string.app_version_name)) }
        }

        @JvmStatic
        fun setTrackerRatedAskedVersion(context: Context) {
                defaultPrefs?.edit { putString("PREFERENCE_TRACKER_RATED_ASKED_VERSION", context.getString(R.string.app_version_name)) }
        }

        @JvmStatic
        fun setUsageRatedAskedVersion(context: Context) {
                defaultPrefs?.edit { putString("PREFERENCE_USAGE_RATED_ASKED_VERSION", context.getString(R.string.app_version_name)) }
        }

        @JvmStatic
        fun setBenefitRatedAskedVersion(context: Context) {
                defaultPrefs?.edit { putString("PREFERENCE_BENEFIT_RATED_ASKED_VERSION", context.getString(R.string.app_version_name)) }
        }

        //Content Management System
        @JvmStatic
        fun setCmsShowcaseList(context: Context, json: String) {
                // Uses the default preferences from the Context rather than defaultPrefs, so it
                // does not depend on AAApplication having an instance.
                PreferenceManager.getDefaultSharedPreferences(context).edit {
                        putString("CMS_SHOWCASE_LIST", json)
                }
        }

        @JvmStatic
        fun clearCmsShowcaseList(context: Context) {
                PreferenceManager.getDefaultSharedPreferences(context).edit {
                        remove("CMS_SHOWCASE_LIST")
                }
        }

        // ── clears / timers ──────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun clearUserData(context: Context?) {
                // Removes sign-in state, locations, journeys, the hashed email and the UA cache.
                // The stored email, password, remember-me flag, launch count and rating markers
                // are kept.
                defaultPrefs?.edit {
                        remove("PREFERENCE_MEMBER_DETAILS")
                        remove("PREFERENCE_SIGNED_IN_STATUS")
                        remove("PREFERENCE_HOME_LOCATION")
                        remove("PREFERENCE_WORK_LOCATION")
                        remove("PREFERENCE_JOURNEY_LIST")
                        remove("PREFERENCE_HASHED_EMAIL")
                        remove("PREFERENCE_UA_CACHE")
                }
                // Each vehicle known to VehicleAlarmScheduler is passed to removeVehicle with the
                // caller's possibly null Context. Nothing happens when the list is null or empty.
                val vehicles: List<DeviceVehicle>? = VehicleAlarmScheduler.getAllVehicles()
                if (!vehicles.isNullOrEmpty()) {
                        for (device in vehicles) {
                                VehicleAlarmScheduler.removeVehicle(context, device)
                        }
                }
                // Policies are cleared in a separate edit, after the vehicles are handled.
                clearPolicies()
        }

        @JvmStatic
        fun incrementLaunchCount() {
                // Reads the count, then writes it back plus one: 0 becomes 1, 4 becomes 5, and 5
                // stays 5 because nothing is written. The read and the write are not one atomic
                // step.
                val launchCount = getUserLaunchCount()
                if (launchCount < 5) {
                        defaultPrefs?.edit {
                                putInt("PREFERENCE_USER_LAUNCH_COUNT", launchCount + 1)
                        }
                }
        }

        @JvmStatic
        fun setFirstSignedInTime(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_DATE_USER_FIRST_SIGNED_IN", time) }
        }

        @JvmStatic
        fun updateJourneyName(context: Context, label: String?, address: String?) {
                // The label is compared with the localized home and work labels that getJourneys
                // assigns, so callers must pass one of those strings.
                val currentArray = getJourneys(context)
                for (commuteItem in currentArray) {
                        // Only the first match is updated and the whole array is saved. When no
                        // label matches, nothing is written.
                        if (commuteItem.label == label) {
                                commuteItem.address = address
                                val gson = Gson()
                                val json = gson.toJson(currentArray, Array<CommuteItem>::class.java)
                                defaultPrefs?.edit {
                                        putString("PREFERENCE_JOURNEY_LIST", json)
                                }
                                break
                        }
                }
        }

        @JvmStatic
        fun updateJourneyDurations(context: Context, durations: List<String>): Boolean {
                // There are three cases: one duration for every journey, fewer durations that go
                // only to journeys with an address, or an empty list that changes nothing and
                // returns false.
                val currentArray = getJourneys(context)
                if (durations.size == currentArray.size) {
                        // Durations are paired by position: the first goes to home, the second to
                        // work.
                        currentArray.zip(durations).forEach { (commuteItem, duration) ->
                                commuteItem.sublabel = duration
                        }
                        val gson = Gson()
                        val json = gson.toJson(currentArray, Array<CommuteItem>::class.java)
                        defaultPrefs?.edit {
                                putString("PREFERENCE_JOURNEY_LIST", json)
                        }
                        return true
                } else if (durations.isNotEmpty()) {
                        // durations are given only for journeys that have an address
                        var index = 0
                        // The durations list needs at least one entry for each journey with a
                        // non-empty address. For example, with ["25 min"] and only work having an
                        // address, work gets "25 min" and home is left as it was.
                        for (commuteItem in currentArray) {
                                if (!commuteItem.address.isNullOrEmpty()) {
                                        commuteItem.sublabel = durations[index]
                                        index++
                                }
                        }
                        val gson = Gson()
                        val json = gson.toJson(currentArray, Array<CommuteItem>::class.java)
                        defaultPrefs?.edit {
                                putString("PREFERENCE_JOURNEY_LIST", json)
                        }
                        return true
                } else {
                        return false
                }
        }

        // ── first-time flags / misc setters ─────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun hasSeenInfo() = readBoolean("PREFERENCE_USER_HAS_SEEN_INFO", false)
        @JvmStatic
        fun markInfoSeen() {
                defaultPrefs?.edit { putBoolean("PREFERENCE_USER_HAS_SEEN_INFO", true) }
        }

        @JvmStatic
        fun markLpNotificationPromptSeen() {
                defaultPrefs?.edit { putBoolean("HAS_SEEN_LP_NOTIFICATION_PROMPT", true) }
        }

        // ── private helpers ──────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        private fun convertJSONToLatLng(json: String?): GeoPoint? {
                // Null input gives null. A JSONException from building or reading the object is
                // logged, and the method then returns null.
                return if (json != null) {
                        var result: GeoPoint? = null
                        try {
                                val jsonObject = JsonObject(json)
                                val lat = jsonObject.getDouble("latitude")
                                val lng = jsonObject.getDouble("longitude")
                                result = GeoPoint(lat, lng)
                        } catch (e: JSONException) {
                                AppLog.logVerbose("convertJSONToLatLng", e.toString())
                        }
                        result
                } else {
                        null
                }
        }

        // always 0
        @JvmStatic
        fun zeroForFlag(flag: Boolean) = if (flag) 0 else 0

        // ── user ─────────────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun setUserEmail(email: String) {
                defaultPrefs?.edit { putString("PREFERENCE_USER_EMAIL", email) }
        }

        @JvmStatic
        fun setUserPassword(password: String?) {
                defaultPrefs?.edit { putString("PREFERENCE_USER_PASSWORD", password) }
        }

        @JvmStatic
        fun setHashedEmail(email: String?) {
                // A hashing failure stores "". The email value, null included, is passed straight
                // to sha256Hex.
                val hashed = try { CommonUtils.sha256Hex(email) } catch (e: NoSuchAlgorithmException) { "" }
                defaultPrefs?.edit { putString("PREFERENCE_HASHED_EMAIL", hashed) }
        }

        @JvmStatic
        fun setMemberDetails(details: String?) {
                defaultPrefs?.edit { putString("PREFERENCE_MEMBER_DETAILS", details) }
        }

        @JvmStatic
        fun isRememberMe(): Boolean = defaultPrefs?.getBoolean("PREFERENCE_REMEMBER_ME", true) ?: true

        @JvmStatic
        fun savePolicyNumbers(customerDetails: CustomerDetails) {
                // Policies are grouped by lob, with a null lob grouped under "". For example, two
                // ROAD policies A1 and B2 are stored as "A1, B2".
                val policyByType: Map<String, List<Policy>>? = customerDetails.policyList?.groupBy { it.lob ?: "" }
                defaultPrefs?.let { pref ->
                        pref.edit {
                                // When a type has no policies the value is null, which removes the
                                // key, so its getter returns "".
                                putString("PREFERENCE_UKB_POLICIES", policyByType?.get("ROAD")?.map { it.policyNumber }?.joinToString(", "))
                                putString("PREFERENCE_CARINS_POLICIES", policyByType?.get("MOTOR")?.map { it.policyNumber }?.joinToString(", "))
                                putString("PREFERENCE_EBC_POLICIES", policyByType?.get("EBC")?.map { it.policyNumber }?.joinToString(", "))
                                putString("PREFERENCE_HOMEINS_POLICIES", policyByType?.get("HOME")?.map { it.policyNumber }?.joinToString(", "))
                        }
                }
        }

        @JvmStatic
        fun setSignedInStatus(status: Boolean) {
                defaultPrefs?.edit { putBoolean("PREFERENCE_SIGNED_IN_STATUS", status) }
        }

        @JvmStatic
        fun setRememberMe(status: Boolean) {
                defaultPrefs?.edit { putBoolean("PREFERENCE_REMEMBER_ME", status) }
        }

        fun isPrevTokenExceptionForceLogout(context: Context): Boolean =
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREV_WAS_TOKEN_EXCEPTION_USER_FORCE_LOGOUT", false)

        fun setPrevTokenExceptionForceLogout(prevValue: Boolean, context: Context) {
                // commit = true writes synchronously, so the flag is saved before this call
                // returns.
                PreferenceManager.getDefaultSharedPreferences(context).edit(commit = true) {
                        putBoolean("PREV_WAS_TOKEN_EXCEPTION_USER_FORCE_LOGOUT", prevValue)
                }
        }

        // ── vehicle ──────────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun setSelectedVehicle(foregroundedVehicle: String?) {
                // Passing null removes the key, and getSelectedVehicle then returns null.
                defaultPrefs?.edit { putString("PREFERENCE_SELECTED_VEHICLE", foregroundedVehicle) }
        }

        @JvmStatic
        fun getSelectedVehicle() = readString("PREFERENCE_SELECTED_VEHICLE", null)

        @JvmStatic
        fun setFirstAppLaunchTime(time: Long) {
                defaultPrefs?.edit { putLong("PREFERENCE_DATE_USER_FIRST_APP_LAUNCH", time) }
        }

        // ── UA cache ─────────────────────────────────────────────────────────────────────────────────────────────────

        @JvmStatic
        fun setUaCache(json: String) {
                // This is a synchronous commit like the force-logout flag. clearUserData removes
                // this key.
                defaultPrefs?.edit(commit = true) { putString("PREFERENCE_UA_CACHE", json) }
        }

        @JvmStatic
        fun getUaCache(): String? = readString("PREFERENCE_UA_CACHE", null)
}
