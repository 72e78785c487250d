/*
 * Marks whether a push registration is for a consumer or for an agent.
 */
package core;

/**
 * Who a push registration belongs to.
 */
public enum AgentType {
    CONSUMER, AGENT
}
