// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. The lifecycle
// module tracks app launches; it is a plain module here.
package com.tealium.lifecycle

import com.tealium.core.Module
import com.tealium.core.ModuleFactory
import com.tealium.core.Modules
import com.tealium.core.Tealium

class Lifecycle : Module {
    companion object Factory : ModuleFactory {
        override fun create(context: Tealium): Module = Lifecycle()
    }
}

val Modules.Lifecycle: ModuleFactory
    get() = com.tealium.lifecycle.Lifecycle
