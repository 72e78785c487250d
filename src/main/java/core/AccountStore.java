package core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.LpAuthenticationParams;
import auth.SecurityInfo;
import config.AccountInfo;

/**
 * The brands the library is registered for, and the one in use.
 */
public class AccountStore {
    private final ConfigStore config;
    private final Map<String, AccountInfo> accounts = new HashMap<>();
    private String activeBrandId;

    public AccountStore(ConfigStore config) {
        this.config = config;
    }

    public synchronized void activate(String brandId) {
        activeBrandId = brandId;
    }

    public synchronized void register(String brandId, LpAuthenticationParams authParams) {
        accounts.put(brandId, new AccountInfo(brandId, authParams));
    }

    public synchronized AccountInfo findAccount(String brandId) {
        return accounts.get(brandId);
    }

    /** The brand's account as registered, or null. */
    public synchronized AccountInfo getAccountConfig(String brandId) {
        return accounts.get(brandId);
    }

    public synchronized String getAuthToken(String brandId) {
        AccountInfo account = accounts.get(brandId);
        return account == null ? null : account.getAuthToken();
    }

    public synchronized List<String> getTokens(String brandId) {
        AccountInfo account = accounts.get(brandId);
        SecurityInfo info = account == null ? null : account.getSecurityInfo();
        return info == null ? null : info.getTokens();
    }

    public synchronized String getServiceDomain(String brandId, String service) {
        AccountInfo account = accounts.get(brandId);
        return account == null ? null : account.getServiceDomain(service);
    }

    public synchronized LpAuthenticationParams getLpAuthenticationParams(String brandId) {
        AccountInfo account = accounts.get(brandId);
        return account == null ? null : account.getAuthParams();
    }

    public synchronized boolean isAuthenticated(String brandId) {
        AccountInfo account = accounts.get(brandId);
        return account != null && account.isAuthEnabled();
    }

    /**
     * The socket name a brand's requests carry: the brand id, which the TaskDispatcher maps to
     * the socket URL found for the brand.
     */
    public String getConnectionUrl(String brandId) {
        return brandId;
    }

    public synchronized void clear() {
        accounts.clear();
        activeBrandId = null;
    }
}
