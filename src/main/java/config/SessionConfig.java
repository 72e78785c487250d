/*
 * Reports the session as open whenever the shared TaskDispatcher has any open socket, whichever
 * brand that socket belongs to.
 */
package config;

import common.SessionState;
import dispatch.TaskDispatcher;

/**
 * The state of the library's session with the messaging server.
 */
public class SessionConfig {

    /**
     * OPEN while a socket to the messaging server is open, CLOSE otherwise.
     */
    public SessionState getState() {
        return TaskDispatcher.getInstance().hasOpenSocket() ? SessionState.OPEN : SessionState.CLOSE;
    }
}
