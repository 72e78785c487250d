/*
 * Holds analytics events in a thread-safe, unbounded queue that any thread adds to by name.
 */
package app.preview

import analytics.AnalyticsEvent
import java.util.concurrent.LinkedBlockingQueue

/** Collects the messaging library's analytics events until they are uploaded. */
object PreviewEvents {
    @JvmField
    val events = LinkedBlockingQueue<AnalyticsEvent>()

    @JvmStatic
    fun trackEvent(name: String) {
        events.add(AnalyticsEvent(name))
    }
}
