package shutdown;

/**
 * Why the messaging service shuts down.
 */
public enum ShutdownReason {
    LOGOUT, SHUTDOWN
}
