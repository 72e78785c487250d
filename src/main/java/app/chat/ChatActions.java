package app.chat;

/**
 * What the conversation screen lets its messages do.
 */
public interface ChatActions {
    /**
     * True while links in messages must not open, for instance while messages are being selected.
     */
    boolean isLinkClickDisabled();
}
