/*
 * Plain mutable holder: each getter returns what its setter last stored, with false and 0 before
 * any set. No range is checked here, so a negative timeout or retry count is kept as given.
 */
package app.consumer;

/**
 * Whether the brand sends automatic messages, and how a failed fetch of them is retried.
 */
public class AutoMessageConfig {
    private boolean autoMessagesEnabled;
    private int retryTimeout;
    private int maxRetries;

    public boolean isAutoMessagesEnabled() {
        return autoMessagesEnabled;
    }

    public void setAutoMessagesEnabled(boolean autoMessagesEnabled) {
        this.autoMessagesEnabled = autoMessagesEnabled;
    }

    public int getRetryTimeout() {
        return retryTimeout;
    }

    public void setRetryTimeout(int retryTimeout) {
        this.retryTimeout = retryTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
