// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. The remote
// commands dispatcher keeps the commands added to an instance; the tag configuration that would
// trigger them is served by Tealium and is not reached, so it invokes none.
package com.tealium.remotecommands

import com.tealium.core.Dispatcher
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Tealium
import com.tealium.dispatcher.Dispatch
import remote.CommandModule

class RemoteCommandDispatcher : Dispatcher {
    val commands = mutableListOf<CommandModule>()

    /**
     * filename and remoteUrl are ignored here; the Tealium library loads a JSON command mapping
     * from that asset file or URL.
     */
    fun add(remoteCommand: CommandModule, filename: String? = null, remoteUrl: String? = null) {
        commands.add(remoteCommand)
    }

    override fun onDispatch(dispatch: Dispatch) {
    }

    companion object Factory : DispatcherFactory {
        override fun create(context: Tealium): Dispatcher = RemoteCommandDispatcher()
    }
}

val Dispatchers.RemoteCommands: DispatcherFactory
    get() = RemoteCommandDispatcher

val Tealium.remoteCommands: RemoteCommandDispatcher?
    get() = dispatchers.filterIsInstance<RemoteCommandDispatcher>().firstOrNull()
