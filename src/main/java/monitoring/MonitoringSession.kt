package monitoring

/**
 * The session and visitor the monitoring service gave this device, and the connector of its
 * engagement.
 */
class MonitoringSession(
    val sessionId: String?,
    val visitorId: String?,
    val connectorId: String?
)
