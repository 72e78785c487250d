// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. Dispatchers
// and modules are named as extensions of these objects by the packages that hold them.
package com.tealium.core

import com.tealium.dispatcher.Dispatch

object Dispatchers

object Modules

interface Dispatcher {
    fun onDispatch(dispatch: Dispatch)
}

interface DispatcherFactory {
    fun create(context: Tealium): Dispatcher
}

interface Module

interface ModuleFactory {
    fun create(context: Tealium): Module
}
