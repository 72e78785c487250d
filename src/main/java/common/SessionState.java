package common;

/**
 * Whether the messaging session with the server is open or closed.
 */
public enum SessionState {
    OPEN, CLOSE
}
