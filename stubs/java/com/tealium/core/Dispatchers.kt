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

/** The modules of one instance. */
class ModuleManager(private val modules: List<Module>) {
    fun <T> getModulesForType(clazz: Class<T>): Set<T> = modules.filterIsInstance(clazz).toSet()
}

/** A module that adds query parameters to the tag-management page's URL. */
interface QueryParameterProvider {
    suspend fun provideParameters(): Map<String, List<String>>
}

/** What a module is handed: the instance it belongs to. */
class TealiumContext(val tealium: Tealium)

interface ModuleFactory {
    fun create(context: Tealium): Module
}
