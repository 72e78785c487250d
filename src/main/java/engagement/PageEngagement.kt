/*
 * Holds one page's session identifiers together with its engagement details. These are either
 * given field by field or taken from a SessionData, and toString prints all four values.
 */
package engagement

import app.analytics.keys.EngagementDetails
import app.analytics.keys.SessionData

internal class PageEngagement : PageSessionBase {

    val engagements: List<EngagementDetails>?

    constructor(
        pageId: String,
        sessionId: String?,
        visitorId: String?,
        engagements: List<EngagementDetails>?
    ) : super(pageId, sessionId, visitorId) {
        this.engagements = engagements
    }

    /**
     * Takes pageId, sessionId, visitorId and engagements from the SessionData.
     */
    constructor(engagementWithSession: SessionData) : this(
        engagementWithSession.pageId,
        engagementWithSession.sessionId,
        engagementWithSession.visitorId,
        engagementWithSession.engagements
    )

    override fun toString(): String {
        return "pageId=$pageId, sessionId=$sessionId, visitorId=$visitorId, engagementDetails=$engagements"
    }
}
