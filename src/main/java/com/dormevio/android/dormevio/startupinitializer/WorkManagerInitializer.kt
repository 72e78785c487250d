/*
 * App Startup initializer that sets up WorkManager with a default Configuration and then returns
 * its instance. WorkManager.initialize may be called only once per process.
 */
package com.dormevio.android.dormevio.startupinitializer

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.startup.Initializer

class WorkManagerInitializer : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager {
        val config = Configuration.Builder()
            .build()
        WorkManager.initialize(context, config)
        return WorkManager.getInstance(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
