package com.dormevio.android.dormevio.startupinitializer

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import s1.a_2

class WorkManagerInitializer : a_2<WorkManager> {
    override fun a(context: Context): WorkManager {
        val config = Configuration.Builder()
            .build()
        // initialize may run only once per process; a second call throws IllegalStateException.
        WorkManager.initialize(context, config)
        return WorkManager.getInstance(context)
    }

    override fun dependencies(): List<Class<out a_2<*>>> {
        return emptyList()
    }
}
