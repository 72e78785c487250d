package com.dormevio.android.dormevio

import android.app.Activity
import android.content.Context
import app.auth.LpAuthenticationParams
import app.callback.InitializationCallback
import app.logout.LogoutCallback
import app.model.ConversationParams
import app.model.DateUtils
import app.model.MonitoringInitParams
import app.model.WelcomeMessage
import app.sdk.core.EvdeDexSdk
import auth.SecurityLevel
import com.dormevio.android.dormevio.push.PushNotifier
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import core.Callback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import sdk.CampaignContext

/**
 * Helper class to handle live person integration
 */

object EvdeDexHelper {
    /**
     * Method to start live person SDK
     */
    fun startEvdeDex(context: Context, uaCache: UserSession) {
        // Any exception while building the arguments or making the call is logged here and not
        // rethrown, so a failed start never reaches the caller.
        try {
            EvdeDexSdk.initialize(
                context, DateUtils(
                    KeyManagerUtils.getOrCreateInstance()?.evdeDexBrandId,
                    context.packageName,
                    MonitoringInitParams(KeyManagerUtils.getOrCreateInstance()?.evdeDexAppKey),
                    object : InitializationCallback {
                        override fun onSuccess() {
                            // Push registration is made only from onSuccess(). onFailure() does nothing, so
                            // whether the token is registered depends on which callback fires.
                            registerPush(context, uaCache)
                            //Success
                        }

                        override fun onFailure(exception: Exception) {
                            //Error
                        }
                    }
                )
            )
        } catch (exception: Exception) {
            AppLog.logDebug("NotificationUtils", "evdeDexStartUp: $exception")
        }
    }

    /**
     * Method to re-initialize the Live Person instance
     */
    fun setupEvdeDex(context: Context) {
        // When the last logout failed, startEvdeDex runs only inside onSuccess(). If onFailure() fires instead,
        // the flag stays set and the next call takes this same path again.
        if (AppPreferences.isLpLogoutFailed()) {
            // CoroutineScope(Main) builds a fresh scope tied to no lifecycle, so this launch is
            // not cancelled when the caller goes away.
            CoroutineScope(Main).launch {
                EvdeDexSdk.logout(
                    context,
                    KeyManagerUtils.getOrCreateInstance()?.evdeDexBrandId,
                    context.packageName,
                    object : LogoutCallback {
                        override fun onSuccess() {
                            //Update the required flag
                            AppPreferences.clearLpLogoutFailed()
                            // The flag is cleared before restarting, so later calls take the
                            // direct path even if this start then fails.
                            startEvdeDex(context, UserSession.getInstance())
                        }

                        override fun onFailure() {
                        }
                    }
                )
            }
        } else {
            startEvdeDex(context, UserSession.getInstance())
        }
    }

    /**
     * Method to register user for push notifications to receive Live Person related notifications
     */
    fun registerPush(context: Context, uaCache: UserSession) {
        try {
            // Sessions below signed-in level skip registration without logging anything.
            if (uaCache.isSignedInLevel) {
                EvdeDexSdk.registerForPushNotifications(KeyManagerUtils.getOrCreateInstance()?.evdeDexBrandId,
                    context.packageName,
                    PushNotifier.getPushToken(context),
                    LpAuthenticationParams(SecurityLevel.UN_AUTH),
                    object : Callback2<Void?, Exception?> {
                        override fun onSuccess(value: Void?) {

                            //Success
                        }

                        override fun onError(e: Exception?) {

                            //Error
                        }
                    }
                )
            }
        } catch (exception: Exception) {
            AppLog.logDebug("NotificationUtils", "Live Person Push not initialized $exception")
        }
    }

    /**
     * Method to unregister user from push notifications related to Live Person
     */
    fun unregisterPush(context: Context) {
        try {
            // Unlike registerPush, this runs whatever the session's sign-in level.
            EvdeDexSdk.unregisterForPushNotifications(KeyManagerUtils.getOrCreateInstance()?.evdeDexBrandId,
                context.packageName,
                object : Callback2<Void?, Exception?> {
                    override fun onSuccess(value: Void?) {

                        //Success
                    }

                    override fun onError(e: Exception?) {

                        //Error
                    }
                }
            )
        } catch (exception: Exception) {
            AppLog.logDebug("NotificationUtils", "Live Person Push failed to unregister $exception")
        }
    }

    /**
     * Method to start live person conversation once user action is being handled
     */
    fun startConversation(activity: Activity, welcomeMessage: String) {
        // There is no try/catch here, so exceptions from these calls propagate to the caller.
        val authParams = LpAuthenticationParams(SecurityLevel.UN_AUTH)
        val conversationConfig = ConversationParams()
        var trigger: WelcomeMessage.MessageFrequency
        val options = WelcomeMessage(welcomeMessage)
        trigger = WelcomeMessage.MessageFrequency.EVERY_CONVERSATION
        options.setMessageFrequency(trigger)
        conversationConfig.setWelcomeMessage(options)
        // If getOrCreateInstance() returns null, setCampaignContext receives null instead of a built value.
        conversationConfig.setCampaignContext(KeyManagerUtils.getOrCreateInstance()?.let {
            CampaignContext(
                it.evdeDexCampaignId, it.evdeDexEngagementId, false
            )
        })
        EvdeDexSdk.showConversation(activity, authParams, conversationConfig)
    }
}
