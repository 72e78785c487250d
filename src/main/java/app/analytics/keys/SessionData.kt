/*
 * Parses a session JSON string into session, visitor and page ids plus a list of
 * EngagementDetails, one per element of the engagement array.
 */
package app.analytics.keys

import json.JsonObject

class SessionData(
    val sessionId: String,
    val visitorId: String,
    val pageId: String,
    engagements: List<EngagementDetails>?
) {
    /**
     * Assigned only in init from the constructor argument and privately settable, so outside code
     * sees the list passed in, or null.
     */
    var engagements: List<EngagementDetails>? = null
        private set

    init {
        this.engagements = engagements
    }

    companion object {
        fun fromJson(engagementJson: String): SessionData {
            val json = JsonObject(engagementJson)
            val sessionId = json.optString(AnalyticsKeys.sessionIdKey)
            val visitorId = json.optString(AnalyticsKeys.visitorIdKey)
            val pageId = json.optString(AnalyticsKeys.pageIdKey)
            val engagementsJson = json.optArray(AnalyticsKeys.engagementDetailsKey)
            // A null result from optArray leaves the list null rather than empty; otherwise it is
            // presized and filled in array order.
            val engagements = engagementsJson?.let { array ->
                ArrayList<EngagementDetails>(array.size()).apply {
                    for (i in 0 until array.size()) {
                        val engagementDetailsJson = array.getJsonObject(i)
                        add(EngagementDetails.fromJson(engagementDetailsJson))
                    }
                }
            }
            return SessionData(sessionId, visitorId, pageId, engagements)
        }
    }
}
