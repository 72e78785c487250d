package app.badge

import app.messaging.controller.MessagingManager
import preferences.AppPreferences
import sdk.SdkInstance

/**
 * AccountSettings is a utility class used to fetch the account details needed for the request.
 * It provides methods for getting the account ID, brand key, security level, tokens and pusher domain.
 *
 * @param brandId the id of the brand.
 * @param messagingController the messaging controller.
 */
internal class AccountSettings(
    private val brandId: String,
    private val messagingController: MessagingManager
) {

    /**
     * brandKey from MessagingManager brandRegistry for specific brand.
     * If brandKey from `brandRegistry` is null or empty and a session is available,
     * then the token of the session is used.
     *
     * @return brandKey or null
     */
    fun resolveBrandKey(): String? {
        // The session token is used only when the registry has no key and the session is
        // authenticated. Otherwise a registry value of "" is returned as is.
        var brandKey: String? = messagingController.brandRegistry.getAuthToken(brandId)
        if (brandKey.isNullOrEmpty()) {
            val sdkInstance = SdkInstance.instance
            if (sdkInstance.authSession().isAuthenticated()) {
                brandKey = sdkInstance.authSession().authResponse()?.lpToken
            }
        }
        return brandKey
    }

    /**
     * Returns the name of the security level for the brand.
     * It is taken from MessagingManager brandRegistry for specific brand;
     * if not available there, it is taken from the authenticated session.
     *
     * @return the security level as a string or null if not available
     */
    fun resolveSecurityLevel(): String? {
        val sessionWrapper = SdkInstance.instance.authSession()
        val brandRegistry = messagingController.brandRegistry
        val config = brandRegistry?.getAccountConfig(brandId)
        var sessionInfo = config?.getSecurityInfo()
        // The session is used whenever the registry, the account config or its security info is
        // null, and only if the session is authenticated.
        if (brandRegistry == null || config == null || sessionInfo == null) {
            val session = if (sessionWrapper.isAuthenticated()) sessionWrapper else null
            sessionInfo = session?.authResponse()?.securityInfo
        }

        var securityLevel: String? = null
        if (sessionInfo != null) {
            val level = sessionInfo.getSecurityLevel()
            if (level != null) {
                // The level's name is returned, not the level itself. A missing level gives null.
                securityLevel = level.name
            }
        }
        return securityLevel
    }

    /**
     * Resolves the list of tokens for the brand account.
     * First tries to get the tokens for the specified brand from MessagingManager,
     * If no tokens are found and a session is available, it uses the tokens of the session.
     *
     * @return A list of tokens, or `null` if none could be resolved.
     */
    fun resolveTokens(): List<String>? = messagingController.brandRegistry.getTokens(brandId)
        .let {
            // An empty registry list is returned unchanged when there is no authenticated session,
            // so callers can get an empty list rather than null.
            if (it.isNullOrEmpty()) {
                val sdkInstance = SdkInstance.instance
                if (sdkInstance.authSession().isAuthenticated()) {
                    // An authenticated session without security info or tokens gives null.
                    sdkInstance.authSession().authResponse()?.securityInfo?.getTokens()
                } else {
                    it
                }
            } else {
                it
            }
        }

    /**
     * Resolves the account id for a brand account
     *
     * First tries to get the account id using the MessagingManager,
     * if not found, or if the response is empty, it uses the account id of the session,
     * or returns `null` if both are not available.
     *
     * @return the account id for a brand account, or `null` if neither MessageController or Session has it.
     */
    fun resolveAccountId(): String? {
        // When the registry ID is empty and there is no authenticated session, "" is returned
        // rather than null.
        var accountId = messagingController.localizationHelper.getConsumerId(brandId)
        if (accountId.isNullOrEmpty()) {
            val sdkInstance = SdkInstance.instance
            if (sdkInstance.authSession().isAuthenticated()) {
                accountId = sdkInstance.authSession().authResponse()?.consumerId
            }
        }
        return accountId
    }

    /**
     * Returns the pusher service domain using the MessagingManager
     *
     * If domain from `brandRegistry` is null or empty,
     * then the domain from `AppPreferences` is used.
     *
     * @return The pusher service domain as a string or the result of AppPreferences.
     */
    fun resolvePusherDomain(): String? = messagingController.brandRegistry
        .getServiceDomain(brandId, "pusher")
        .let { if (it.isNullOrEmpty()) AppPreferences.getInstance().getString("pusher", brandId, null) else it }

    /**
     * After reset, acknowledged IDs and badge counts are cleared and the clear-badge-count request
     * can be sent again.
     */
    companion object {
        /**
         * Clears the request state of the badge commands.
         */
        fun reset() {
            SendReadAcknowledgementCommand.clearAcknowledgedIds()
            UnreadMessagesCountCommand.clearBadgeCounts()
            ClearUnreadMessagesCountCommand.reset()
        }
    }
}
