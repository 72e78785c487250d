// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. Tracking is
// not rebuilt: an instance records what it is asked to track and hands it to its dispatchers.
package com.tealium.core

import com.tealium.dispatcher.Dispatch

class Tealium private constructor(val key: String, val config: TealiumConfig) {
    val dispatchers: List<Dispatcher> = config.dispatchers.map { it.create(this) }
    val modules = ModuleManager(config.modules.map { it.create(this) })
    val tracked = mutableListOf<Dispatch>()

    fun track(dispatch: Dispatch) {
        tracked.add(dispatch)
        dispatchers.forEach { it.onDispatch(dispatch) }
    }

    companion object {
        private val instances = mutableMapOf<String, Tealium>()

        /** Creates the named instance, replacing any of that name, and runs onReady on it. */
        fun create(name: String, config: TealiumConfig, onReady: (Tealium.() -> Unit)? = null): Tealium {
            val tealium = Tealium(name, config)
            synchronized(instances) { instances[name] = tealium }
            // onReady runs here on the caller's thread before create returns, whereas the Tealium
            // library calls it once its background setup finishes.
            onReady?.invoke(tealium)
            return tealium
        }

        fun get(name: String): Tealium? = synchronized(instances) { instances[name] }
    }
}
