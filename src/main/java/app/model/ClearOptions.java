/*
 * Holds two fixed logout flags, one for stored conversations and one for uploaded files.
 */
package app.model;

/**
 * What a logout clears besides the session: the stored conversations and the uploaded files.
 */
public class ClearOptions {
    private final boolean clearConversations;
    private final boolean clearFiles;

    public ClearOptions(boolean clearConversations, boolean clearFiles) {
        this.clearConversations = clearConversations;
        this.clearFiles = clearFiles;
    }

    public boolean isClearConversations() {
        return clearConversations;
    }

    public boolean isClearFiles() {
        return clearFiles;
    }

    @Override
    public String toString() {
        // Gives the flags in a form for logging, such as {clearConversations=true,
        // clearFiles=false}.
        return "{clearConversations=" + clearConversations + ", clearFiles=" + clearFiles + "}";
    }
}
