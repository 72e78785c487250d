/*
 * Kinds of receipt, each bound to a fixed lowercase string that getValue returns instead of the
 * constant's own name.
 */
package receipt;

public enum ReceiptType {

    /**
     *  Delivery
     */
    DELIVERY("delivery"),

    /**
     *  Read
     */
    READ("read"),

    /**
     * Conversation
     */
    CONVERSATION("conversation");

    /**
     *  value
     */
    private final String value;

    ReceiptType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
