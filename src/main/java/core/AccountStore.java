/*
 * Keeps the registered brands by brand id, each with its account info and a fresh
 * ConnectionCacheParams, along with the brand marked active. Every lookup goes through the
 * accounts map and gives null, or false, for a brand that was never registered or has been
 * cleared. Every method except getConnectionUrl locks the store, so register, clear and the
 * lookups never interleave.
 */
package core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.LpAuthenticationParams;
import auth.SecurityInfo;
import config.AccountInfo;
import connection.ConnectionCacheParams;

/**
 * The brands the library is registered for, and the one in use.
 */
public class AccountStore {
    private final ConfigStore config;
    private final Map<String, AccountInfo> accounts = new HashMap<>();
    private final Map<String, ConnectionCacheParams> connectionCacheParams = new HashMap<>();
    private String activeBrandId;

    public AccountStore(ConfigStore config) {
        this.config = config;
    }

    /**
     * Does not check registration, so an unregistered brand can be made active.
     */
    public synchronized void activate(String brandId) {
        activeBrandId = brandId;
    }

    /** Whether the brand is the one in use. */
    public synchronized boolean isActive(String brandId) {
        // False for a null brand, and for any brand before activate or after clear.
        return brandId != null && brandId.equals(activeBrandId);
    }

    public synchronized void register(String brandId, LpAuthenticationParams authParams) {
        // Registering a brand again replaces its account and also resets its connection params,
        // which drops what was learnt.
        accounts.put(brandId, new AccountInfo(brandId, authParams));
        connectionCacheParams.put(brandId, new ConnectionCacheParams());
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
        // Each step may be null: an unknown brand and an account without security info both give
        // null rather than an empty list.
        SecurityInfo info = account == null ? null : account.getSecurityInfo();
        return info == null ? null : info.getTokens();
    }

    public synchronized String getServiceDomain(String brandId, String service) {
        AccountInfo account = accounts.get(brandId);
        return account == null ? null : account.getServiceDomain(service);
    }

    /** A property of the brand's account, such as the domain of one of its services. */
    public synchronized String getAccountProperty(String brandId, String key) {
        // The key is passed to getServiceDomain as the service name.
        return getServiceDomain(brandId, key);
    }

    /** The keys the brand's requests carry. */
    public synchronized List<String> getHeaders(String brandId) {
        return getTokens(brandId);
    }

    /** What the brand's connection learnt, kept while the brand is registered; or null. */
    public synchronized ConnectionCacheParams getConnectionCacheParams(String brandId) {
        return connectionCacheParams.get(brandId);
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
        // Reads no state, so it needs no lock.
        return brandId;
    }

    /**
     * Leaves the ConfigStore untouched and drops only the brands, their params and the active
     * brand.
     */
    public synchronized void clear() {
        accounts.clear();
        connectionCacheParams.clear();
        activeBrandId = null;
    }
}
