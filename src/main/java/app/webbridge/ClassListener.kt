/*
 * Holds an optional event class and hands it, possibly null, to ServiceEventListener.onEvent on
 * dispatch.
 */
package app.webbridge

import events.Event

class ClassListener (private val listenerClass: Class<out Event>? = null): ListenerHolder<ServiceEventListener>(ServiceEventListener::class) {

    override fun dispatch(listener: ServiceEventListener) {
        listener.onEvent(listenerClass)
    }
}
