/*
 * Holds one string, which is also the payload that getMessage returns.
 */
package messages;

/**
 * A plain-text message.
 */
public class TextMessage extends MessageContent {
    private final String text;

    public TextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Object getMessage() {
        return text;
    }
}
