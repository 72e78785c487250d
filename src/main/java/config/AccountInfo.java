package config;

import app.auth.LpAuthenticationParams;
import auth.SecurityLevel;

/**
 * A brand the library is registered for, and how its consumer signs in.
 */
public class AccountInfo {
    private final String brandId;
    private final LpAuthenticationParams authParams;
    private String connectorId;

    public AccountInfo(String brandId, LpAuthenticationParams authParams) {
        this.brandId = brandId;
        this.authParams = authParams;
    }

    public boolean isAuthEnabled() {
        return authParams != null && authParams.getType() == SecurityLevel.AUTH;
    }

    public LpAuthenticationParams getAuthParams() {
        return authParams;
    }

    /** The connector the brand's unauthenticated consumers sign in through, once found. */
    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }
}
