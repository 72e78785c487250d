package config;

import java.util.HashMap;
import java.util.Map;

/**
 * The consumer id the server gave for each brand.
 */
public class ConsumerInfo {
    private final Map<String, String> consumerIds = new HashMap<>();

    public synchronized String getConsumerId(String brandId) {
        return consumerIds.get(brandId);
    }

    public synchronized void saveConsumerId(String brandId, String consumerId) {
        consumerIds.put(brandId, consumerId);
    }

    public synchronized void reset() {
        consumerIds.clear();
    }
}
