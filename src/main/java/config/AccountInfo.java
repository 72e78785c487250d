package config;

import app.auth.LpAuthenticationParams;
import auth.SecurityLevel;

/**
 * A brand the library is registered for, and how its consumer signs in.
 */
public class AccountInfo {
    private final String brandId;
    private final LpAuthenticationParams authParams;

    public AccountInfo(String brandId, LpAuthenticationParams authParams) {
        this.brandId = brandId;
        this.authParams = authParams;
    }

    public boolean isAuthEnabled() {
        return authParams != null && authParams.getType() == SecurityLevel.AUTH;
    }
}
