/*
 * Keeps pending actions in an insertion-ordered map keyed by request id, with every access
 * synchronized.
 */
package queue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The requests sent and not answered yet, in the order they were sent; an answer completes one.
 */
public class RequestTracker {
    private final Map<Integer, QueueAction> pending = new LinkedHashMap<>();

    public synchronized void add(QueueAction.Kind kind, int requestId, String brandId, String dialogId, String eventId) {
        // Re-adding an id replaces its action but keeps its first position.
        pending.put(requestId, new QueueAction(kind, requestId, brandId, dialogId, eventId));
    }

    public synchronized void complete(int requestId) {
        // Completing an unknown id does nothing.
        pending.remove(requestId);
    }
}
