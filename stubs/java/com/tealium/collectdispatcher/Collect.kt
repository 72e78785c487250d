// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. The collect
// dispatcher sends to Tealium's servers, which are not reached: it records what it would send.
package com.tealium.collectdispatcher

import com.tealium.core.Dispatcher
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Tealium
import com.tealium.dispatcher.Dispatch

class CollectDispatcher : Dispatcher {
    val sent = mutableListOf<Map<String, Any>>()

    override fun onDispatch(dispatch: Dispatch) {
        sent.add(dispatch.payload())
    }

    companion object Factory : DispatcherFactory {
        override fun create(context: Tealium): Dispatcher = CollectDispatcher()
    }
}

val Dispatchers.Collect: DispatcherFactory
    get() = CollectDispatcher
