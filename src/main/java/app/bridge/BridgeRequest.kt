package app.bridge

/** A request a page sends to the app: its name and JSON payload. */
class BridgeRequest(val name: String, val payload: String?)
