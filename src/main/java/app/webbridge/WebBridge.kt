/*
 * Declares how app code runs script in a web page, takes the page's requests and routes messages
 * to listeners. MessageListener, ServiceEventListener and BridgeListener all extend the marker
 * interface java.util.EventListener, and BridgeCallback declares no methods.
 */
package app.webbridge

import app.bridge.BridgeRequest
import events.Event
import java.util.EventListener

/** Runs script in a web view and takes the requests its page sends back. */
interface WebBridge {
    fun evaluateJs(js: String)
    fun handleRequest(request: BridgeRequest)
}

/** Routes events to their listeners and requests between a page and the app. */
interface EventRouter {
    /**
     * EventRouter repeats WebBridge's two methods without extending it, so neither type can stand
     * in for the other.
     */
    fun evaluateJs(js: String)
    fun handleRequest(request: BridgeRequest)
    fun addListener(listener: MessageListener)
    fun <T : EventListener> send(messenger: ListenerHolder<T>)
}

/** Takes the listeners that messages go to. */
interface Messenger {
    fun addListener(listener: MessageListener)
}

/** Told of messages routed to it. */
interface MessageListener : EventListener

/** Told of the class of an event of the service. */
interface ServiceEventListener : EventListener {
    fun onEvent(eventClass: Class<out Event>?)
}

/** Told of requests from a page. */
interface BridgeListener : EventListener

/** Answers requests from a page. */
interface BridgeCallback
