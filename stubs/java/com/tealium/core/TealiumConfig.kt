// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves.
package com.tealium.core

import android.app.Application

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val dataSourceId: String? = null,
    val modules: MutableSet<ModuleFactory> = mutableSetOf(),
    val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf()
) {
    var useRemoteLibrarySettings: Boolean = false
}

enum class Environment(val environment: String) {
    DEV("dev"), QA("qa"), PROD("prod")
}
