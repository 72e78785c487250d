/*
 * Holds a security level and a token list, both fixed at construction. The list is stored as
 * passed, not copied, so changes the caller makes to it show through getTokens.
 */
package auth;

import java.util.List;

/**
 * How a brand's consumer is signed in, and the tokens that sign-in gave.
 */
public class SecurityInfo {
    private final SecurityLevel securityLevel;
    private final List<String> tokens;

    public SecurityInfo(SecurityLevel securityLevel, List<String> tokens) {
        this.securityLevel = securityLevel;
        this.tokens = tokens;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public List<String> getTokens() {
        return tokens;
    }
}
