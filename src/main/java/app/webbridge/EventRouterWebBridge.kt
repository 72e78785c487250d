package app.webbridge

import app.bridge.BridgeRequest

/**
 * Adapts an EventRouter to WebBridge by forwarding both calls unchanged.
 */
class EventRouterWebBridge(private val eventRouter: EventRouter) : WebBridge {
    override fun evaluateJs(js: String) = eventRouter.evaluateJs(js)
    override fun handleRequest(request: BridgeRequest) = eventRouter.handleRequest(request)
}
