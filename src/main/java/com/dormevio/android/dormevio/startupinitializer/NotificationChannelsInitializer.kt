/*
 * App Startup initializer with no dependencies that deletes every notification channel and then
 * recreates them all, so channel settings follow the current definitions.
 */
package com.dormevio.android.dormevio.startupinitializer

import android.content.Context
import com.dormevio.android.dormevio.utils.NotificationUtils
import androidx.startup.Initializer

class NotificationChannelsInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        NotificationUtils.deleteAllChannels(context)
        NotificationUtils.createAllChannels(context)
        return true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
