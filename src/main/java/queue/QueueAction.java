/*
 * Records a pending request's kind, request id, and brand, dialog and event ids, all final. Kind
 * has only PUBLISH.
 */
package queue;

/**
 * A request sent to the messaging server and not answered yet: what it does, its request id, and
 * the brand, dialog and event it is for.
 */
public class QueueAction {

    public enum Kind {
        PUBLISH
    }

    private final Kind kind;
    /**
     * The int request id, which RequestTracker also uses as its map key.
     */
    private final int requestId;
    private final String brandId;
    private final String dialogId;
    private final String eventId;

    public QueueAction(Kind kind, int requestId, String brandId, String dialogId, String eventId) {
        this.kind = kind;
        this.requestId = requestId;
        this.brandId = brandId;
        this.dialogId = dialogId;
        this.eventId = eventId;
    }
}
