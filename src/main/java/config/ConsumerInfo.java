/*
 * Keeps one consumer id per brand in a map, with every method locked on the instance so calls from
 * several threads don't interleave. It also stores an assigned agent id, which reset leaves in
 * place.
 */
package config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The consumer id the server gave for each brand.
 */
public class ConsumerInfo implements ConsumerStore {
    private final Map<String, String> consumerIds = new HashMap<>();
    private String assignedAgentId;

    public synchronized String getConsumerId(String brandId) {
        return consumerIds.get(brandId);
    }

    public synchronized void saveConsumerId(String brandId, String consumerId) {
        consumerIds.put(brandId, consumerId);
    }

    public synchronized void reset() {
        consumerIds.clear();
    }

    @Override
    public synchronized void removeStaleVisitors(String brandId) {
        // retainAll against a one-element set drops every other brand; when the given brand has no
        // id, the map ends up empty.
        consumerIds.keySet().retainAll(Collections.singleton(brandId));
    }

    @Override
    public synchronized void setAssignedAgentId(String agentId) {
        assignedAgentId = agentId;
    }
}
