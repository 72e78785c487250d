/*
 * Collects string constants, each holding a camel-case key text such as "contextId" or
 * "engagementRevision", exposed as public static fields so callers can read them without creating
 * an instance.
 */
package app.analytics.keys;

public class AnalyticsKeys {
    public static String contextIdKey = "contextId";
    public static String visitorIdKey = "visitorId";
    public static String pageIdKey = "pageId";
    public static String sessionIdKey = "sessionId";
    public static String engagementDetailsKey = "engagementDetails";
    public static String campaignIdKey = "campaignId";
    public static String engagementIdKey = "engagementId";
    public static String engagementRevisionKey = "engagementRevision";
    public static String conversationIdKey = "conversationId";
    public static String statusKey = "status";
    public static String connectorIdKey = "connectorId";
    public static String languageKey = "language";

}
