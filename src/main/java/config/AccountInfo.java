package config;

import app.auth.LpAuthenticationParams;
import java.util.HashMap;
import java.util.Map;

import auth.SecurityInfo;
import auth.SecurityLevel;

/**
 * A brand the library is registered for, and how its consumer signs in.
 */
public class AccountInfo {
    private final String brandId;
    private final LpAuthenticationParams authParams;
    private String connectorId;
    private String authToken;
    private SecurityInfo securityInfo;
    private final Map<String, String> serviceDomains = new HashMap<>();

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

    /** The token the brand's requests are authorised with, once signed in. */
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public SecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    /** The host of one of the brand's services (such as "pusher"), once found. */
    public String getServiceDomain(String service) {
        return serviceDomains.get(service);
    }

    public void setServiceDomain(String service, String domain) {
        serviceDomains.put(service, domain);
    }
}
