/*
 * Forwards holders to the event router asynchronously on the background scope, while listener
 * registration goes straight to the router on the caller's thread.
 */
package app.webbridge

import java.util.EventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MessengerService (private val eventRouter: EventRouter,
                        private val background: CoroutineScope): Messenger {

    // Delivery to the router happens on the background scope.
    fun <T : EventListener> send(messenger: ListenerHolder<T>) {
        // launch returns at once, so callers never wait on the router.
        background.launch {
            eventRouter.send(messenger)
        }
    }

    override fun addListener(listener: MessageListener) {
        eventRouter.addListener(listener)
    }
}
