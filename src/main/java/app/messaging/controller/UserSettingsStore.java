/*
 * Holds the current agent's details behind the object's lock; the value is null until the first
 * set.
 */
package app.messaging.controller;

import config.AgentData;

/**
 * Keeps the details of the agent the consumer talks to, once known.
 */
public class UserSettingsStore {
    private AgentData agentData;

    public synchronized void setAgentData(AgentData agentData) {
        this.agentData = agentData;
    }

    public synchronized AgentData getAgentData() {
        return agentData;
    }
}
