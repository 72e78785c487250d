/*
 * Carries only the security level the consumer's authentication uses, fixed when built and read
 * back through getType.
 */
package app.auth;

import auth.SecurityLevel;

/**
 * How the consumer identifies to the messaging server.
 */
public class LpAuthenticationParams {
    private final SecurityLevel type;

    public LpAuthenticationParams(SecurityLevel type) {
        this.type = type;
    }

    public SecurityLevel getType() {
        return type;
    }
}
