package com.dormevio.android.dormevio.startupinitializer

import android.content.Context
import com.dormevio.android.dormevio.utils.NotificationUtils
import s1.a_2

class NotificationChannelsInitializer : a_2<Boolean> {
    override fun a(context: Context): Boolean {
        // Deleting first leaves only the channels that createAllChannels makes.
        NotificationUtils.deleteAllChannels(context)
        NotificationUtils.createAllChannels(context)
        return true
    }

    override fun dependencies(): List<Class<out a_2<*>>> {
        return emptyList()
    }

}
