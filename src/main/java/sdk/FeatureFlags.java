/*
 * Process-wide map from brand id to a single on/off switch, guarded by the instance lock. A brand
 * that was never set reads as on, so only setEnabled(brand, false) turns it off.
 */
package sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's features as switched per brand; a feature is on for a brand until it is switched off.
 */
public class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();
    private final Map<String, Boolean> enabled = new HashMap<>();

    public static FeatureFlags getInstance() {
        return instance;
    }

    public synchronized boolean isEnabled(String brandId) {
        Boolean value = enabled.get(brandId);
        return value == null || value;
    }

    public synchronized void setEnabled(String brandId, boolean value) {
        enabled.put(brandId, value);
    }
}
