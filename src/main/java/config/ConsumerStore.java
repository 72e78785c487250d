/*
 * ConsumerInfo implements it, keeping a consumer id per brand and the assigned agent's id.
 */
package config;

/**
 * The stored consumers (visitors) of the brands, and the agent assigned to the current one.
 */
public interface ConsumerStore {
    /** Drops what is stored for brands other than the given one. */
    void removeStaleVisitors(String brandId);

    void setAssignedAgentId(String agentId);
}
