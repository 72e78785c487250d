/*
 * Builds analytics payloads and sends them as events or views through the Tealium instance
 * registered as "main". initTealium must run first, because every send and the permission string
 * look that instance up and silently do nothing, or yield "", when it is absent. trackEvent and
 * trackView both pass their map through populateUserData, which fills membership, session and A/B
 * fields and then runs addDefaults to blank any missing keys, tidy the policy dates and attach an
 * encoded permission string. The only shared state is lastView, which suppresses a view that
 * repeats the one sent just before it.
 */
package com.dormevio.android.dormevio

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import app.ui2.BaseActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tealium.collectdispatcher.Collect
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.Modules
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.lifecycle.Lifecycle
import com.tealium.remotecommands.RemoteCommands
import com.tealium.remotecommands.remoteCommands
import tealium.firebase.TealiumFirebaseConnector
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.SdkVersionChecker
import app.membership.MembershipHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SortedMap

/**
 * Singleton, so lastView is shared by every caller in the process.
 */
object AnalyticsTracker {

    /**
     * Name of the last view actually sent; trackView sets it after each send and it is never
     * cleared.
     */
    private var lastView: String? = null

    /**
     * Formats the expiry date as "dd/MMMM" and keeps the part after the slash, e.g. "05/March"
     * gives "March", in the device locale's month names; any other shape yields " ".
     */
    fun getCarInsRenewalMonth(membershipDetails: SignInDetails): String {
        if (membershipDetails.expiryDate.toString().isNotEmpty()) {
            val dates = DateFormat.format("dd/MMMM", Date(membershipDetails.expiryDate)).toString().split("/")
            return if (dates.isNotEmpty() && dates.size == 2)
                dates[1]
            else
                " "
        } else {
            return " "
        }
    }

    /**
     * Developer builds report to the DEV environment and others to PROD; events go out through
     * both the remote-command and collect dispatchers, and the lifecycle module adds app lifecycle
     * events.
     */
    fun createTealiumConfig(application: Application, isDeveloper: Boolean): TealiumConfig =
        TealiumConfig(
            application = application,
            accountName = "TEALIUM_ACCOUNT",
            profileName = "TEALIUM_PROFILE",
            environment = if (isDeveloper) Environment.DEV else Environment.PROD,
            dispatchers = mutableSetOf(
                Dispatchers.RemoteCommands,
                Dispatchers.Collect
            ),
            modules = mutableSetOf(Modules.Lifecycle)
        ).apply {
            // Lets library settings fetched remotely override these local ones.
            useRemoteLibrarySettings = true
        }

    /**
     * Encodes a runtime permission as "1" when granted and "0" otherwise.
     */
    private fun getPermissionFlag(context: Context, permission: String): String {
        return if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) "1" else "0"
    }

    /**
     * Returns "0" only when the channel exists and its importance is NONE; a missing manager or
     * channel compares null against NONE, which is false, so it reports "1".
     */
    private fun getNotificationChannelFlag(context: Context, channelId: String): String {
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
        val isDisabled = notificationManager?.getNotificationChannel(channelId)?.importance == NotificationManager.IMPORTANCE_NONE
        return if (isDisabled) "0" else "1"
    }

    /**
     * Channel entries become "key:flag:N" joined by ';' with a trailing ';'; when the parent
     * notification permission is denied every channel reports "0" without being looked up.
     */
    private fun serializePermissionsSimple(context: Context, section: Map<*, *>, isAlternateFlag: Boolean): String {
        return section.entries.joinToString(separator = ";") { (key, value) ->
            val permission = if (isAlternateFlag) getNotificationChannelFlag(context, value as String) else "0"
            "$key:$permission:N"
        } + ";"
    }

    /**
     * Handles one nested group: plain string values become "key:flag:N", and map values recurse,
     * e.g. a granted notification group yields "2.1:1:{2.1.1:1:N;2.1.2:0:N;}".
     */
    private fun serializePermissionsDetailed(context: Context, section: Map<*, *>, isNotificationSection: Boolean): String {
        return section.entries.joinToString(separator = ";") { (key, value) ->
            when (value) {
                is Map<*, *> -> {
                    // In the notification section the map mixes the POST_NOTIFICATIONS permission,
                    // which gives the group flag, with channel ids for the children.
                    if (isNotificationSection) {
                        val notiValue = value as Map<String, String>
                        val group = getPermissionFlag(context, notiValue["android.permission.POST_NOTIFICATIONS"] as String)
                        // That permission's own key is removed so it is not serialised as a
                        // channel.
                        val groupNotisValue = notiValue.filterKeys { it != "android.permission.POST_NOTIFICATIONS" }
                        val children = serializePermissionsSimple(context, groupNotisValue, group == "1")
                        "$key:$group:{${children}}"
                    } else {
                        // Other nested maps are read as permission names only, with no flag of
                        // their own for the group.
                        val subGroup = serializePermissionsValues(context, value)
                        "$key:{${subGroup}}"
                    }
                }
                else -> {
                    // Leaf values must be permission names; any other type fails the cast.
                    val permission = getPermissionFlag(context, value as String)
                    "$key:$permission:N"
                }
            }
        } + ";"
    }

    /**
     * Serialises a flat map of permission names as "key:flag:N;" entries.
     */
    private fun serializePermissionsValues(context: Context, section: Map<*, *>): String {
        return section.entries.joinToString(separator = ";") { (key, value) ->
            val permission = getPermissionFlag(context, value as String)
            "$key:$permission:N"
        } + ";"
    }

    /**
     * Mutates the given map in place and returns that same map, so the tracked payload carries
     * these changes.
     */
    private fun addDefaults(data: MutableMap<String, String>): Map<String, String> {
        // A single space, not an empty string, marks a field as having no value throughout this
        // object.
        val defaultValue = " "
        val requiredKeys = listOf(
            "forgerock_ID",
            "reported_situation",
            "reported_fault",
            "member_status",
            "Breakdown",
            "error_type",
            "error_detail",
            "member_benefit",
            "breakdown_error_code",
            "breakdown_error_reason",
            "carins_id",
            "carins_holding",
            "homeins_id",
            "homeins_holding",
            "ebc_holding",
            "bank",
            "ukb_holding",
            "ukb_id",
            "interaction_name",
            "event",
            "button_name"
        )

        // putIfAbsent keeps values already set by the caller or by populateUserData.
        requiredKeys.forEach { key ->
            data.putIfAbsent(key, defaultValue)
        }

        // Relies on login_status, which populateUserData has always set before this runs.
        data["policyStartDate"] = sanitizeDate(data["policyStartDate"], data["login_status"])
        data["policyEndDate"] = sanitizeDate(data["policyEndDate"], data["login_status"])

        // The context comes from the Tealium config, so without a "main" instance the permission
        // string is "".
        val app = Tealium.get("main")?.config?.application
        data["permission_string"] = buildPermissionString(app)

        return data
    }

    /**
     * Blanks a date that is missing, the epoch text "01 jan 1970", or that belongs to a logged-out
     * user.
     */
    private fun sanitizeDate(date: String?, loginStatus: String?): String {
        return if (date.isNullOrEmpty() || date.equals("01 jan 1970", ignoreCase = true) || loginStatus.equals("LoggedOut", ignoreCase = true)) " " else date
    }

    /**
     * Encodes device permissions as "key:flag:N" entries, or "key:N:{...}" for groups, e.g.
     * "1:N:{1.1:1:N;1.2:0:N;};4:0:N;...".
     */
    fun buildPermissionString(context: Context?): String {
        if (context == null) return ""

        // Sorted maps emit keys in string order, so group "2" added below still appears between
        // "1" and "3"; new keys sort as text, so "10" would precede "2".
        val permissionsSection = sortedMapOf<String, Any>(
            "1" to sortedMapOf(
                "1.1" to Manifest.permission.ACCESS_FINE_LOCATION,
                "1.2" to Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            "3" to sortedMapOf(
                "3.4" to Manifest.permission.CAMERA
            ),
            "4" to Manifest.permission.READ_PHONE_NUMBERS,
            "5" to Manifest.permission.READ_CALENDAR,
            "6" to Manifest.permission.READ_PHONE_STATE,
        )
        // The notification group and its channels are only reported from API 33, where
        // notifications are a runtime permission.
        if (SdkVersionChecker.INSTANCE.isAtLeastSdk(Build.VERSION_CODES.TIRAMISU))
            permissionsSection["2"] = sortedMapOf(
                "2.1" to sortedMapOf(
                    Manifest.permission.POST_NOTIFICATIONS to Manifest.permission.POST_NOTIFICATIONS,
                    "2.1.1" to "APP_REMINDERS_CHANNEL",
                    "2.1.2" to "BREAKDOWN_CHANNEL",
                    "2.1.3" to "DIP_CHANNEL",
                    "2.1.4" to "BLOOMREACH_CHANNEL",
                    "2.1.6" to "VEHICLE_CHANNEL",
                    "2.1.7" to "DIGITAL_CONVERSATIONS_CHANNEL",
                )
            )
        // The media entries are added to group "3" by SDK level and sorted into place, so 3.1 to
        // 3.3 always precede 3.4.
        if (SdkVersionChecker.INSTANCE.isAtLeastSdk(Build.VERSION_CODES.UPSIDE_DOWN_CAKE))
            (permissionsSection["3"] as? SortedMap<String, String>)?.put(
                "3.3", Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        if (SdkVersionChecker.INSTANCE.isAtLeastSdk(Build.VERSION_CODES.Q))
            (permissionsSection["3"] as? SortedMap<String, String>)?.put("3.2", Manifest.permission.ACCESS_MEDIA_LOCATION)
        if (SdkVersionChecker.INSTANCE.isAtMostSdk(Build.VERSION_CODES.Q))
            (permissionsSection["3"] as? SortedMap<String, String>)?.put("3.1", android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Top-level groups carry "N" where a flag would be; only key "2" is treated as the
        // notification section.
        return permissionsSection.entries.joinToString(separator = ";") { (key, value) ->
            if (value is Map<*, *>)
                "$key:N:{${serializePermissionsDetailed(context, value, key == "2")}}"
            else
                "$key:${getPermissionFlag(context, value as String)}:N"
        } + ";"
    }

    /**
     * Reports non-zero test values as "name:value" joined by ", ", e.g. {gps_off_im_at_home=2,
     * rabo_v2_login_reminder=0} gives "gps_off_im_at_home:2"; a null context, all zeros or a
     * failed lookup give " ".
     */
    fun getAbTestSummary(context: Context?): String {
        return context?.let { context ->
            val results = getAbTestValues(context).map { (testKey, testValue) ->
                if (testValue == 0) return@map " "
                // Only these two names are reported; any other key becomes " " and is filtered out
                // below.
                when (testKey) {
                    "gps_off_im_at_home" -> "gps_off_im_at_home:${testValue}"
                    "rabo_v2_login_reminder" -> "rabo_v2_login_reminder:${testValue}"
                    else -> " "
                }
            }

            // The ifEmpty keeps the result " " rather than an empty string when nothing survives.
            val filtered = results
                .filter { it != " " }
                .ifEmpty { listOf(" ") }

            filtered.joinToString(", ")
        } ?: " "
    }

    /**
     * Checks current A/B testing values
     * @return Map of test name to value, defaulting to 0 if missing
     */
    private fun getAbTestValues(context: Context): Map<String, Int> {
        // Any failure yields an empty map, which getAbTestSummary reports as " ".
        return try {
            // Initialises Firebase on demand so this works even if nothing else has yet.
            if (FirebaseApp.getApps(context).isEmpty())
                FirebaseApp.initializeApp(context)

            // The remote-config key "at_home_android_test" is reported under the label
            // "gps_off_im_at_home".
            FirebaseRemoteConfig.getInstance().run {
                mapOf(
                    "gps_off_im_at_home" to getLong("at_home_android_test").toInt(),
                    "rabo_v2_login_reminder" to getLong("rabo_v2_login_reminder").toInt(),
                )
            }
        } catch (e: Exception) {
            AppLog.logDebug("TAG", "getCurrentABTestsValues: $e")
            emptyMap()
        }
    }

    /**
     * Needs all three keys, e.g. category "home", action "tap", label "renew" give "home + tap +
     * renew"; otherwise " ".
     */
    fun getInteractionLabel(dataBundle: MutableMap<String, String>) =
        if (dataBundle.containsKey("event_category") && dataBundle.containsKey("event_action") && dataBundle.containsKey("event_label"))
            "${
                dataBundle["event_category"]
            } + ${
                dataBundle["event_action"]
            } + ${
                dataBundle["event_label"]
            }"
        else " "

    /**
     * Returns a mutable map so trackEvent and populateUserData can add user fields to it;
     * event_name is only present when eventName is non-null.
     */
    fun buildInteractionData(category: String, eventName: String? = null, action: String, label: String, interactionName: String, buttonName: String): MutableMap<String, String> {
        val interactionData = HashMap<String, String>()
        interactionData["event_category"] = category
        if (eventName != null) interactionData["event_name"] = eventName
        interactionData["button_name"] = buttonName
        interactionData["event"] = "interaction"
        interactionData["interaction_name"] = interactionName
        interactionData["event_action"] = action
        interactionData["event_label"] = label
        return interactionData
    }

    /**
     * A map passed in by the caller is filled in place, so the caller sees the added fields
     * afterwards.
     */
    fun trackEvent(
        eventName: String,
        data: MutableMap<String, String>?,
        huawei: Boolean,
        abTestValues: String?
    ) {
        val dataBundle = data ?: HashMap()
        val userData = UserSession.getInstance()
        populateUserData(dataBundle, userData, huawei, abTestValues)
        // Logs even when no Tealium instance exists and the track call below does nothing.
        AppLog.logNotice("Analytics", "event $eventName map $dataBundle")
        val event = TealiumEvent(
            eventName,
            dataBundle
        )
        Tealium.get("main")?.track(event)
    }

    /** A parking place's details opened from the map, by its Parkopedia id. */
    fun trackParkopediaDetail(id: String?) {
        // A null id is sent as an empty string.
        trackEvent("parkopedia_detail", mutableMapOf("parkopedia_id" to (id ?: "")), false, null)
    }

    /**
     * Joins prefix and name with '_', e.g. "push" and "open" give "push_open"; a null prefix gives
     * "_open".
     */
    fun trackNotificationEvent(context: Context?, eventName: String?, eventPrefix: String?, data: MutableMap<String, String>?, huawei: Boolean) {
        val eventNameFinal = "${eventPrefix ?: ""}_${eventName}"
        trackEvent(eventNameFinal, data, huawei, getAbTestSummary(context))
    }

    /**
     * Checks lastView before computing the A/B summary, so a repeated view skips the Firebase
     * lookup; trackView repeats the check.
     */
    fun trackViewIfChanged(activity: Activity?, view: String, data: MutableMap<String, String>?, huawei: Boolean) {
        if (lastView == null || lastView != view)
            trackView(view, data, huawei, getAbTestSummary(activity))
    }

    fun trackView(view: String, data: MutableMap<String, String>?, huawei: Boolean, abTestValues: String?) {
        // Copies the input so the caller's map is not filled with user fields.
        val bundle = HashMap(data.orEmpty())
        if (lastView == null || lastView != view) {
            val userData = UserSession.getInstance()
            populateUserData(bundle, userData, huawei, abTestValues)
            AppLog.logNotice("Analytics", "view $view map $bundle")
            val event = TealiumView(
                view,
                bundle
            )
            Tealium.get("main")?.track(event)
            // Recorded after the track call whether or not an instance existed, so the same view
            // is not retried.
            lastView = view
        }
    }

    /**
     * All user and app data logic rolled into a single global place
     */
    fun populateUserData(
        dataBundle: MutableMap<String, String>,
        uaCache: UserSession,
        huawei: Boolean,
        abTestValues: String?
    ): Map<String, String> {

        // Fields below overwrite any values the caller already put under the same keys.
        dataBundle["forgerock_ID"] = uaCache.memberId
        val membershipDetails: SignInDetails = MembershipHelper.getMembershipDetails()

        // Signed-in users get membership fields; everyone else gets the "LoggedOut" marker for
        // most of them.
        if (uaCache.isSignedInLevel) {
            dataBundle["service_level"] = membershipDetails.membershipCardType ?: " "
            dataBundle["membership_number"] = membershipDetails.membershipNo ?: " "
            dataBundle["policy_holder_status"] = membershipDetails.policyHolderStatus
            dataBundle["product_holding"] = uaCache.policySummary.lowercase()
            dataBundle["policy_numbers"] = uaCache.policyNumbers
            dataBundle["login_status"] = "LoggedIn"
            dataBundle["member_status"] = membershipDetails.memberStatus ?: " "
            // These dates are later blanked by addDefaults if they read as the epoch.
            dataBundle["policyStartDate"] = DateTimeUtils.formatDateUpper(membershipDetails.startDate).toString()
            dataBundle["policyEndDate"] = DateTimeUtils.formatDateUpper(membershipDetails.expiryDate).toString()

            if (membershipDetails.isBankScheme()) {
                dataBundle["bank"] = membershipDetails.schemeDisplayName.lowercase()
            }

            // Fills exactly one product id and holding pair: stored policy numbers when present,
            // otherwise the membership number.
            when(membershipDetails.policyTypeOrEmpty) {
                "MOTOR" ->
                    dataBundle["carins_id"] = AppPreferences.getCarInsPolicies().ifEmpty { membershipDetails.membershipNo.toString() }.also {
                        dataBundle["carins_holding"] = uaCache.policySummary.lowercase()
                    }
                "EBC" ->
                    dataBundle["ebc_id"] = AppPreferences.getEbcPolicies().ifEmpty { membershipDetails.membershipNo.toString() }.also {
                        dataBundle["ebc_holding"] = uaCache.policySummary.lowercase()
                    }
                "HOME" ->
                    dataBundle["homeins_id"] = AppPreferences.getHomeInsPolicies().ifEmpty { membershipDetails.membershipNo.toString() }.also {
                        dataBundle["homeins_holding"] = uaCache.policySummary.lowercase()
                    }
                else ->
                    dataBundle["ukb_id"] = AppPreferences.getUkbPolicies().ifEmpty { membershipDetails.membershipNo.toString() }.also {
                        dataBundle["ukb_holding"] = uaCache.policySummary.lowercase()
                    }

            }
            dataBundle["user_type"] = membershipDetails.schemeDisplayName
            membershipDetails.vehicleHolding?.let {
                dataBundle["vehicle_holding"] = it
            } ?: run {
                dataBundle["vehicle_holding"] = " "
            }
            dataBundle["car_insurance_renewal_month"] = getCarInsRenewalMonth(membershipDetails)
        } else {
            // Product ids other than ebc_id are left for addDefaults to blank.
            dataBundle["user_type"] = "LoggedOut"
            dataBundle["service_level"] = "LoggedOut"
            dataBundle["membership_number"] = "LoggedOut"
            dataBundle["policy_holder_status"] = "LoggedOut"
            dataBundle["product_holding"] = "LoggedOut"
            dataBundle["policy_numbers"] = "LoggedOut"
            dataBundle["login_status"] = "LoggedOut"
            dataBundle["member_status"] = "LoggedOut"
            dataBundle["vehicle_holding"] = " "
            dataBundle["ebc_id"] = " "
            dataBundle["car_insurance_renewal_month"] = " "
        }

        // A failed read becomes -1, which for the sign-in time counts as not registered below.
        val firstAppLaunch = try { AppPreferences.getFirstAppLaunchTime() } catch (e: Exception) { -1L }
        val firstSignedIn = try { AppPreferences.getFirstSignedInTime() } catch (e: Exception) { -1L }
        // Dates are written day-first, e.g. "05/03/2024", in the UK locale.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.UK)

        dataBundle["first_session_date"] = sdf.format(firstAppLaunch)
        dataBundle["huawei"] = if (huawei) "huaweiDevice" else "nothuaweiDevice"

        val daysSinceFirstSession = DateTimeUtils.daysBetweenIgnoringTime(firstAppLaunch)
        dataBundle["days_since_first_session"] = " $daysSinceFirstSession"

        val registrationStatus = if (firstSignedIn == -1L) "NotRegistered" else "Registered"
        dataBundle["registration_status"] = registrationStatus
        dataBundle["test_variant_id"] = abTestValues ?: " "

        dataBundle["appState"] = uaCache.describeAccessLevel()
        // Added after login fields so the hashed e-mail is read for each send.
        dataBundle["em"] = sessionKey()

        dataBundle["item_brand"] = "example brand"

        // Built from the event fields the caller supplied, since this method writes none of them.
        dataBundle["interaction"] = getInteractionLabel(dataBundle)

        // Must run last because sanitizeDate reads the login_status set above.
        return addDefaults(dataBundle)
    }

    // Returns the stored hashed e-mail, filling it from the membership details while it is still blank
    private fun sessionKey(): String {
        // " " is the stored value that means no hash yet.
        var hashedEmail = AppPreferences.getHashedEmail()
        if (hashedEmail == " ") {
            MembershipHelper.getMembershipDetails().email?.let {
                if (it.isNotBlank()) {
                    AppPreferences.setHashedEmail(it)
                    // Re-reads the stored value so the returned key is whatever setHashedEmail
                    // saved, not the raw address passed to it.
                    hashedEmail = AppPreferences.getHashedEmail()
                }
            }
        }
        return hashedEmail
    }

    /**
     * Gives " " unless the activity is a BaseActivity and an id is supplied.
     */
    fun getActivityScreenId(activity: Activity?, screenId: String?): String {
        return if (activity is BaseActivity && screenId != null)
            screenId
        else
            " "
    }

    /**
     * Instance creation failures are logged and swallowed, after which every tracking call
     * silently sends nothing.
     */
    fun initTealium(application: Application, developerMode: Boolean, verbose: Boolean) {
        val config = createTealiumConfig(application, developerMode)
        try {
            val factory = TealiumFirebaseConnector(application)
            Tealium.create("main", config) {
                // Adds the command to this instance's dispatcher once it is created
                remoteCommands?.let { dispatcher ->
                    dispatcher.add(factory)
                }
            }
        } catch (e: Exception) {
            // Logged at verbose level only, so a failed setup is easy to miss.
            AppLog.logVerbose("tealiumCreate", "$e")
        }
    }

    /**
     * A null first part becomes " ", e.g. (null, "b") gives " _b".
     */
    fun joinWithUnderscore(first: String?, second: String?): String {
        return "${first ?: " "}_${second}"
    }
    /**
     * Returns "" for null or non-BaseActivity input, and e.g. screen id "home" with suffix "promo"
     * gives "home_promo".
     */
    fun getScreenNameWithSuffix(activity: Activity?, suffix: String?): String {
        return activity?.let {
            if (it is BaseActivity) {
                val screenName = getActivityScreenId(activity, it.screenId)
                suffix?.let { value -> "${screenName}_$value" } ?: screenName
            } else ""
        } ?: ""
    }

    /**
     * Only intents flagged as coming from a notification are tracked, e.g. type "offer" and name
     * "spring" give "offer_spring_NotificationButton".
     */
    fun trackNotificationOpen(context: Context?, intent: Intent, data: MutableMap<String, String>?, huawei: Boolean) {
        if (intent.getBooleanExtra("notification_origin", false)) {
            // A missing type becomes "", so the name starts with '_'.
            val notificationType = intent.getStringExtra("notification_type").orEmpty()
            val notificationName = intent.getStringExtra("notification_name")
            val eventName = "${notificationType}_${notificationName}_NotificationButton"
            trackEvent(eventName, data, huawei, getAbTestSummary(context))
            // Clears the flag so handling the same intent again does not count a second open.
            intent.putExtra("notification_origin", false)
        }
    }

}
