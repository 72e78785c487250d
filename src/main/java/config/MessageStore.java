package config;

/**
 * The stored messages of the dialogs.
 */
public interface MessageStore {
    /** Drops the messages of dialogs that are gone or belong to brands other than the given one. */
    void removeStaleMessages(String brandId);
}
