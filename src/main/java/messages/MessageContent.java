/*
 * Subclasses supply the payload; toString gives its text form, or "null" when the payload is null.
 */
package messages;

/**
 * The content of a message event: what goes into the event's "message" field.
 */
public abstract class MessageContent {
    public abstract Object getMessage();

    @Override
    public String toString() {
        return String.valueOf(getMessage());
    }
}
