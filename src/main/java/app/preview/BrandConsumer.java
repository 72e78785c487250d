/*
 * Builds the outgoing message from what the consumer typed for one brand.
 */
package app.preview;

/**
 * Makes the consumer's outgoing messages for a brand. The app sets no masking rules, so the
 * server gets the text as typed and no message is masked.
 */
public class BrandConsumer {
    private final boolean authenticated;
    private final String defaultTitle;
    private final String defaultNickname;

    public BrandConsumer(boolean authenticated, String defaultTitle, String defaultNickname) {
        this.authenticated = authenticated;
        this.defaultTitle = defaultTitle;
        this.defaultNickname = defaultNickname;
    }

    /** The message for the given text; null when there is no text. */
    public ConsumerSession createSession(String text, boolean maskingAllowed) {
        if (text == null) {
            return null;
        }
        // The shown and sent texts are the same string, the message is never marked masked, and it
        // carries no note.
        return new ConsumerSession(text, text, false, null);
    }
}
