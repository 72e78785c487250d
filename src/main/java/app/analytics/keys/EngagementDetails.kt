/*
 * Carries the identifiers of one engagement, built from a JSON object by reading seven keys named
 * in AnalyticsKeys. SessionData.fromJson calls fromJson once per element of its engagement array,
 * and toString prints all seven fields, private ones included.
 */
package app.analytics.keys

import json.JsonObject

class EngagementDetails(
    val campaignId: String,
    val engagementId: String,
    private val engagementRevision: String,
    val contextId: String,
    private var conversationId: String?,
    private var status: String?,
    var connectorId: String
) {

    override fun toString(): String {
        return "{campaignId=$campaignId, engagementId=$engagementId, engagementRevision=$engagementRevision, contextId=$contextId, conversationId=$conversationId, status=$status, connectorId=$connectorId}"
    }

    companion object {
        /**
         * Reads each value with getString and passes them to the constructor by position; since
         * every parameter takes a String, reordering the reads or the arguments would still
         * compile but mislabel fields.
         */
        fun fromJson(engagementDetailsJson: JsonObject): EngagementDetails {
            val context: EngagementDetails
            val campaignId = engagementDetailsJson.getString(AnalyticsKeys.campaignIdKey)
            val engagementId = engagementDetailsJson.getString(AnalyticsKeys.engagementIdKey)
            val engagementRevision =
                engagementDetailsJson.getString(AnalyticsKeys.engagementRevisionKey)
            val contextId = engagementDetailsJson.getString(AnalyticsKeys.contextIdKey)

            val conversationId = engagementDetailsJson.getString(AnalyticsKeys.conversationIdKey)
            val status = engagementDetailsJson.getString(AnalyticsKeys.statusKey)

            val connectorId = engagementDetailsJson.getString(AnalyticsKeys.connectorIdKey)

            context = EngagementDetails(
                campaignId,
                engagementId,
                engagementRevision,
                contextId,
                conversationId,
                status,
                connectorId
            )
            return context
        }
    }
}
