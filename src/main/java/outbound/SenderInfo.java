/*
 * Holds one participant id, set at construction and read through getId.
 */
package outbound;

/**
 * Who a message is sent as, when it is not the consumer: the sender's participant id.
 */
public class SenderInfo {
    private final String id;

    public SenderInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
