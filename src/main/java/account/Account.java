/*
 * Holds one monitored brand account. The identifiers and hosts are fixed at construction. The
 * session, visitor and connector ids stay null until their setters are called. The engagements
 * start as an empty list, so a caller can iterate them before any are set.
 */
package account;

import java.util.ArrayList;
import java.util.List;

import app.analytics.keys.ConsumerInfo;

/**
 * The brand account that engagements are monitored for, and the session and visitor the
 * monitoring service gave this device.
 */
public class Account {
    private final String accountId;
    private final String environment;
    private final String stage;
    private final String host;
    private final String cdnHost;
    private String sessionId;
    private String visitorId;
    private String connectorId;
    /**
     * The getter hands out this very list, not a copy, so a caller that adds to it changes the
     * account; setEngagements replaces the list outright and accepts null.
     */
    private List<ConsumerInfo> engagements = new ArrayList<>();

    public Account(String accountId, String environment, String stage, String host, String cdnHost) {
        this.accountId = accountId;
        this.environment = environment;
        this.stage = stage;
        this.host = host;
        this.cdnHost = cdnHost;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getStage() {
        return stage;
    }

    public String getHost() {
        return host;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public List<ConsumerInfo> getEngagements() {
        return engagements;
    }

    public void setEngagements(List<ConsumerInfo> engagements) {
        this.engagements = engagements;
    }
}
