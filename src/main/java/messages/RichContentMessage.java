/*
 * The payload is the content string itself, not parsed JSON, so the event carries it as text.
 */
package messages;

/**
 * Structured content: its JSON as text.
 */
public class RichContentMessage extends MessageContent {
    private final String content;

    public RichContentMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public Object getMessage() {
        return content;
    }
}
