// Stand-in for the Tealium Kotlin library (com.tealium), which no registry serves. Events and
// views to track, each with its data.
package com.tealium.dispatcher

interface Dispatch {
    fun payload(): Map<String, Any>
}

class TealiumEvent(val eventName: String, val data: Map<String, Any>? = null) : Dispatch {
    override fun payload(): Map<String, Any> = (data ?: emptyMap()) + ("tealium_event" to eventName)
}

class TealiumView(val viewName: String, val data: Map<String, Any>? = null) : Dispatch {
    override fun payload(): Map<String, Any> = (data ?: emptyMap()) + ("screen_title" to viewName)
}
